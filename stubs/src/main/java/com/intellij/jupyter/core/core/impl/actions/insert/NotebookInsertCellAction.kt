// Stand-in for the host's insert action: a new cell of the type and header given, above or below the selected cell.
package com.intellij.jupyter.core.core.impl.actions.insert

import com.intellij.jupyter.core.jupyter.actions.ActionDestination
import com.intellij.jupyter.core.jupyter.actions.JupyterEditorActionBase
import com.intellij.notebooks.visualization.NotebookCellLines
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

abstract class NotebookInsertCellAction(private val cellType: NotebookCellLines.CellType, private val cellHeader: String?) : JupyterEditorActionBase() {
  protected open val forceInsertDirection: ActionDestination? = null

  override fun actionPerformed(e: AnActionEvent) {
    val editor = e.getData(CommonDataKeys.EDITOR) ?: return
    val notebook = editor.notebookFile.notebook
    val selected = editor.cellSelectionModel.primarySelectedCell
    val index = when {
      selected == null -> notebook.cells.size
      forceInsertDirection == ActionDestination.UP -> selected.ordinal
      else -> selected.ordinal + 1
    }
    notebook.insertCell(index, JupyterCellType.ofHeader(cellHeader) ?: JupyterCellType.valueOf(cellType.name), "")
    editor.cellSelectionModel.selectSingleCell(index)
  }
}
