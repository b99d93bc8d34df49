/*
 * Decides whether a cell runs as SQL and, if so, builds its task from the cell's current text.
 * Returning null lets the cell fall through to whatever other handling exists. Subclasses can
 * change the task through createSqlTask, but not the checks.
 */
package com.intellij.pycharm.ds.jupyter.customCells.sql.run

import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.jupyter.core.executor.cell.JupyterCellTaskBuilder
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterExecutionTask
import com.intellij.jupyter.core.jupyter.editor.JupyterCellLinesProvider
import com.intellij.notebooks.visualization.NotebookIntervalPointer
import com.intellij.openapi.project.Project
import com.intellij.pycharm.ds.jupyter.customCells.JupyterSqlPluginSettings
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

open class JupyterSqlTaskBuilder : JupyterCellTaskBuilder {
  /**
   * Returns null when the SQL plugin setting is off, the pointer is stale, or the cell type is not
   * SQL.
   */
  final override fun createTaskIfApplicable(
    project: Project,
    notebookVirtualFile: BackedNotebookVirtualFile,
    cellPointer: NotebookIntervalPointer
  ): JupyterExecutionTask? {
    if (!JupyterSqlPluginSettings.isEnabled) return null
    val interval = cellPointer.get() ?: return null
    if (JupyterCellLinesProvider.Util.getJupyterCellType(interval) != JupyterCellType.SQL) return null
    // The text is read once, here; the task keeps this copy, so later edits to the cell do not
    // reach it.
    val sqlCode = interval.getContentText(notebookVirtualFile.file)
    return createSqlTask(notebookVirtualFile, project, cellPointer, sqlCode)
  }

  protected open fun createSqlTask(
    notebookVirtualFile: BackedNotebookVirtualFile,
    project: Project,
    cellPointer: NotebookIntervalPointer,
    sqlCode: String
  ): JupyterSqlTask = JupyterSqlTask(notebookVirtualFile, project, cellPointer, sqlCode)
}
