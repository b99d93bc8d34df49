// Stand-in for the host's action updater: enabled and visible when there is an editor and every provider agrees.
package com.intellij.jupyter.core.core.impl.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.editor.impl.EditorImpl

class JupyterActonUpdater(private val providers: List<(EditorImpl, AnActionEvent) -> Boolean>) {
  class Builder(val providers: MutableList<(EditorImpl, AnActionEvent) -> Boolean>) {
    fun addEnabledAndVisibleProvider(provider: (EditorImpl, AnActionEvent) -> Boolean) { providers += provider }
  }

  fun derive(init: Builder.() -> Unit) = JupyterActonUpdater(Builder(providers.toMutableList()).apply(init).providers)

  fun update(e: AnActionEvent) {
    val editor = e.getData(CommonDataKeys.EDITOR)
    e.presentation.isEnabledAndVisible = editor != null && providers.all { it(editor, e) }
  }
}
