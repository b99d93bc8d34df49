// Stand-in for the host's cell tasks and Run All.
package com.intellij.jupyter.core.executor

import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.jupyter.core.executor.cell.JupyterCellTaskBuilder
import com.intellij.jupyter.core.executor.kernel.JupyterKernelCellTask
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterTaskExecutorResult
import com.intellij.notebooks.visualization.NotebookIntervalPointer
import com.intellij.openapi.project.Project
import kotlinx.coroutines.runBlocking
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

interface JupyterCellTask {
  val cellPointer: NotebookIntervalPointer
}

object JupyterCellExecutor {
  /** Null when no task ran. */
  fun runCell(project: Project, file: BackedNotebookVirtualFile, index: Int): JupyterTaskExecutorResult? = runBlocking {
    val pointer = NotebookIntervalPointer(file.notebook, file.notebook.getCell(index))
    val interval = pointer.get()!!
    val task = JupyterCellTaskBuilder.EP_NAME.extensionList.firstNotNullOfOrNull { it.createTaskIfApplicable(project, file, pointer) }
      ?: JupyterKernelCellTask(pointer, file, project, interval.getContentText(file.file)).takeIf { interval.jupyterCellType == JupyterCellType.CODE }
    task?.doExecuteTask()
  }

  /** Stops after a cell fails or aborts. */
  fun runAll(project: Project, file: BackedNotebookVirtualFile): List<JupyterTaskExecutorResult?> {
    val results = mutableListOf<JupyterTaskExecutorResult?>()
    for (index in file.notebook.cells.indices) {
      results += runCell(project, file, index)
      if (results.last().let { it is JupyterTaskExecutorResult.Failed || it == JupyterTaskExecutorResult.Aborted }) break
    }
    return results
  }
}
