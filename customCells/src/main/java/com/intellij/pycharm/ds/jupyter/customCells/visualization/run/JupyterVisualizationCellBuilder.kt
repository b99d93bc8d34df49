/*
 * Supplies the cell execution framework with a task for visualization cells.
 * createTaskIfApplicable returns a JupyterVisualizationCellBuildTask only when the pointed-to cell
 * is of type VISUALIZATION, and returns null for every other cell.
 */
package com.intellij.pycharm.ds.jupyter.customCells.visualization.run

import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.jupyter.core.executor.cell.JupyterCellTaskBuilder
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterExecutionTask
import com.intellij.jupyter.core.jupyter.editor.JupyterCellLinesProvider
import com.intellij.notebooks.visualization.NotebookIntervalPointer
import com.intellij.openapi.project.Project

import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

class JupyterVisualizationCellBuilder : JupyterCellTaskBuilder {
  override fun createTaskIfApplicable(
    project: Project,
    notebookVirtualFile: BackedNotebookVirtualFile,
    cellPointer: NotebookIntervalPointer,
  ): JupyterExecutionTask? {
    // A pointer whose interval no longer resolves yields no task instead of an error.
    val interval = cellPointer.get() ?: return null
    if (JupyterCellLinesProvider.Util.getJupyterCellType(interval) != JupyterCellType.VISUALIZATION) return null
    return JupyterVisualizationCellBuildTask(
      cellPointer = cellPointer,
      notebookVirtualFile = notebookVirtualFile,
      project = project
    )
  }
}
