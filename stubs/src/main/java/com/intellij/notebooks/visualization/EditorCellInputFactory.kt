// Stand-in for the host's cell input views: registered factories that make a cell's view component.
package com.intellij.notebooks.visualization

import com.intellij.notebooks.visualization.ui.EditorCell
import com.intellij.notebooks.visualization.ui.EditorCellViewComponent
import com.intellij.openapi.extensions.ExtensionPointName

interface EditorCellInputFactory {
  fun createComponent(cell: EditorCell): EditorCellViewComponent

  fun supports(cell: EditorCell): Boolean

  companion object {
    val EP_NAME = ExtensionPointName<EditorCellInputFactory>("com.intellij.notebooks.editorCellInputFactory")
  }
}
