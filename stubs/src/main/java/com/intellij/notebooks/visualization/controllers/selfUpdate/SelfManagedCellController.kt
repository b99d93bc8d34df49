// Stand-in for the host's self-managed cell controllers: what a factory adds to an editor cell, shown above it.
package com.intellij.notebooks.visualization.controllers.selfUpdate

import com.intellij.notebooks.visualization.ui.EditorCell
import com.intellij.openapi.Disposable
import com.intellij.openapi.extensions.ExtensionPointName
import javax.swing.JComponent

interface SelfManagedCellController : Disposable {
  val component: JComponent
}

interface SelfManagedControllerFactory {
  fun createController(editorCell: EditorCell): SelfManagedCellController?

  companion object {
    val EP_NAME = ExtensionPointName<SelfManagedControllerFactory>("com.intellij.notebooks.selfManagedControllerFactory")
  }
}
