/*
 * Runs a variable cell by turning its pre-generated Python code into an ordinary kernel execution.
 * At run time the task checks that the cell still exists and that code was generated. It then
 * hands the code to a JupyterKernelCellTask bound to the same cell pointer, file and project, and
 * returns that task's result unchanged.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.run

import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.jupyter.core.executor.JupyterCellTask
import com.intellij.jupyter.core.executor.kernel.JupyterKernelCellTask
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterCodeWrapper
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterExecutionTask
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterTaskExecutorResult
import com.intellij.notebooks.visualization.NotebookIntervalPointer
import com.intellij.openapi.project.Project
import com.intellij.pycharm.ds.jupyter.customCells.variable.utils.JupyterVariableCellGenerateCodeTaskData

class JupyterVariableCellTask(
  notebookVirtualFile: BackedNotebookVirtualFile,
  project: Project,
  override val cellPointer: NotebookIntervalPointer,
  val taskData: JupyterVariableCellGenerateCodeTaskData
) : JupyterExecutionTask(notebookVirtualFile, project), JupyterCellTask {

  /**
   * Returns Aborted without touching the kernel when the pointer no longer resolves to a cell or
   * no code was generated.
   */
  override suspend fun doExecuteTask(): JupyterTaskExecutorResult? {
    cellPointer.get() ?: return JupyterTaskExecutorResult.Aborted
    val pythonCode = taskData.pythonCode ?: return JupyterTaskExecutorResult.Aborted
    // Blank generated code is replaced by code that raises an error in the kernel
    val validCode = pythonCode.ifBlank { JupyterCodeWrapper.raisePythonException("Generated code is invalid") }
    // A new kernel task is built on each execution and run directly through doExecuteTask, so its
    // result, null included, is passed straight back.
    val pythonTask = JupyterKernelCellTask(
      cellPointer = cellPointer,
      notebookVirtualFile = notebookVirtualFile,
      project = project!!,
      code = validCode
    )
    return pythonTask.doExecuteTask()
  }
}
