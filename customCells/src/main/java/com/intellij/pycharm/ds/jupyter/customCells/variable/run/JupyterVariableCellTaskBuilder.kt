/*
 * Decides whether a cell is a variable cell and, if it is, builds the task that runs it. The
 * Python code is generated from the notebook cell once, when the task is built, and kept in the
 * task data. Edits made to the cell after that are therefore not seen by this task.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.run

import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.jupyter.core.executor.cell.JupyterCellTaskBuilder
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterExecutionTask
import com.intellij.notebooks.visualization.NotebookIntervalPointer
import com.intellij.openapi.project.Project
import com.intellij.pycharm.ds.jupyter.customCells.variable.codegen.generateCode
import com.intellij.pycharm.ds.jupyter.customCells.variable.utils.JupyterVariableCellGenerateCodeTaskData
import com.intellij.pycharm.ds.jupyter.customCells.variable.utils.isVariableCell

class JupyterVariableCellTaskBuilder : JupyterCellTaskBuilder {

  override fun createTaskIfApplicable(
    project: Project,
    notebookVirtualFile: BackedNotebookVirtualFile,
    cellPointer: NotebookIntervalPointer
  ): JupyterExecutionTask? {
    // A null result means this builder makes no task, either because the pointer no longer
    // resolves or because the cell is not a variable cell.
    val cellInterval = cellPointer.get() ?: return null
    if (!cellInterval.isVariableCell()) return null
    // The cell model is looked up by the interval's ordinal position in the notebook.
    val cell = notebookVirtualFile.notebook.getCell(cellInterval.ordinal)
    val pythonCode = cell.generateCode()

    val taskData = JupyterVariableCellGenerateCodeTaskData(pythonCode)

    return JupyterVariableCellTask(
      notebookVirtualFile,
      project,
      cellPointer,
      taskData
    )
  }
}
