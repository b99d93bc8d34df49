/*
 * Supplies a SqlCellToolbarInlayController for an editor cell only when three conditions all hold:
 * the SQL plugin setting is enabled, the cell's Jupyter type is SQL, and its editor is an ordinary
 * notebook editor. Otherwise it returns null.
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui

import com.intellij.jupyter.core.jupyter.editor.JupyterCellLinesProvider
import com.intellij.notebooks.ui.visualization.NotebookUtil
import com.intellij.notebooks.visualization.controllers.selfUpdate.SelfManagedCellController
import com.intellij.notebooks.visualization.controllers.selfUpdate.SelfManagedControllerFactory
import com.intellij.notebooks.visualization.ui.EditorCell
import com.intellij.pycharm.ds.jupyter.customCells.JupyterSqlPluginSettings

import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

class SqlCellToolbarInlayControllerFactory : SelfManagedControllerFactory {

  override fun createController(editorCell: EditorCell): SelfManagedCellController? = when {
    !isApplicable(editorCell) -> null
    else -> SqlCellToolbarInlayController(editorCell)
  }

  private fun isApplicable(editorCell: EditorCell): Boolean {
    // The settings flag is checked first. While it is off, the cell type lookup and the editor
    // check never run.
    if (!JupyterSqlPluginSettings.isEnabled) return false

    val interval = editorCell.interval
    val cellType = JupyterCellLinesProvider.Util.getJupyterCellType(interval)
    if (cellType != JupyterCellType.SQL) return false

    return NotebookUtil.isOrdinaryNotebookEditor(editorCell.editor)
  }
}
