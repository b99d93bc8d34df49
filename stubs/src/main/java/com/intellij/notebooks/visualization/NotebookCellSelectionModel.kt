// Stand-in for the host's cell selection: the one selected cell of an editor.
package com.intellij.notebooks.visualization

import com.intellij.jupyter.core.jupyter.nbformat.JupyterNotebook
import com.intellij.openapi.editor.impl.EditorImpl

class NotebookCellSelectionModel(private val notebook: JupyterNotebook) {
  private var selected: NotebookIntervalPointer? = null
  val primarySelectedCell: NotebookCellLines.Interval? get() = selected?.get()

  fun selectSingleCell(index: Int) {
    selected = NotebookIntervalPointer(notebook, notebook.getCell(index))
  }
}

fun EditorImpl.getCellSelectionModel(): NotebookCellSelectionModel? = cellSelectionModel
