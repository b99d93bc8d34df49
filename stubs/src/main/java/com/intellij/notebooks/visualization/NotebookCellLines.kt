// Stand-in for the host's cell lines: a cell as an interval, and pointers that follow a cell.
package com.intellij.notebooks.visualization

import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.jupyter.core.jupyter.nbformat.JupyterNotebook
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

class NotebookCellLines(val notebook: JupyterNotebook) {
  enum class CellType { CODE, MARKDOWN, RAW }

  /**
   * Carries no line range, unlike the host's Interval, which also gives the lines the cell spans.
   */
  data class Interval(val ordinal: Int, val jupyterCellType: JupyterCellType) {
    fun getContentText(file: VirtualFile): String = BackedNotebookVirtualFile.find(file)?.notebook?.getCellOrNull(ordinal)?.source.orEmpty()
  }

  companion object {
    fun get(editor: EditorImpl): NotebookCellLines = NotebookCellLines(editor.notebookFile.notebook)
  }
}

class NotebookIntervalPointer(private val notebook: JupyterNotebook, private val cell: JupyterCell) {
  fun get(): NotebookCellLines.Interval? = notebook.cells.indexOfFirst { it === cell }.takeIf { it >= 0 }?.let { NotebookCellLines.Interval(it, cell.cellType) }
}
