// Stand-in for the host's cell task builders: each may make a cell's task.
package com.intellij.jupyter.core.executor.cell

import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterExecutionTask
import com.intellij.notebooks.visualization.NotebookIntervalPointer
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

interface JupyterCellTaskBuilder {
  fun createTaskIfApplicable(
    project: Project,
    notebookVirtualFile: BackedNotebookVirtualFile,
    cellPointer: NotebookIntervalPointer,
  ): JupyterExecutionTask?

  companion object {
    val EP_NAME = ExtensionPointName<JupyterCellTaskBuilder>("com.intellij.jupyter.cellTaskBuilder")
  }
}
