// Stand-in for the host's cell editing: a new cell's text and type, and replacing a cell with it.
package com.intellij.jupyter.core.core.api.actions

import com.intellij.notebooks.visualization.NotebookCellLines
import com.intellij.openapi.editor.impl.EditorImpl

class NewCell(val text: String, val type: NotebookCellLines.CellType)

class NotebookCellLinesEditHelper {
  fun makeCell(text: String, type: NotebookCellLines.CellType) = NewCell(text, type)

  companion object {
    fun getOrNull(editor: EditorImpl): NotebookCellLinesEditHelper? = NotebookCellLinesEditHelper()
  }
}
