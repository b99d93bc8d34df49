// Stand-in for the host's notebook editor actions: shown and enabled as their updater decides.
package com.intellij.jupyter.core.jupyter.actions

import com.intellij.jupyter.core.core.impl.actions.JupyterActonUpdater
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware

enum class ActionDestination { UP, DOWN }

abstract class JupyterEditorActionBase : AnAction(), DumbAware {
  private val updater by lazy { createActionUpdater() }

  open fun createActionUpdater() = JupyterActonUpdater(emptyList())

  override fun update(e: AnActionEvent) = updater.update(e)
}
