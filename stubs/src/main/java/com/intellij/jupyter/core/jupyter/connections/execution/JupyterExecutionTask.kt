// Stand-in for the host's execution tasks, their results and code wrappers.
package com.intellij.jupyter.core.jupyter.connections.execution

import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.jupyter.core.jackson
import com.intellij.openapi.project.Project

abstract class JupyterExecutionTask(val notebookVirtualFile: BackedNotebookVirtualFile, val project: Project?) {
  abstract suspend fun doExecuteTask(): JupyterTaskExecutorResult?
}

sealed class JupyterTaskExecutorResult {
  data object FinishedSuccessfully : JupyterTaskExecutorResult()
  data object Aborted : JupyterTaskExecutorResult()
  data class Failed(val message: String?) : JupyterTaskExecutorResult()
}

object JupyterCodeWrapper {
  /** A JSON string is also a Python string literal. */
  fun raisePythonException(message: String): String = "raise Exception(${jackson.writeValueAsString(message)})"
}
