// Stand-in for the host's kernel: one Python process for each open notebook.
package com.intellij.jupyter.core.executor.kernel

import com.fasterxml.jackson.databind.node.ObjectNode
import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.jupyter.core.executor.JupyterCellTask
import com.intellij.jupyter.core.jackson
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterExecutionTask
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterTaskExecutorResult
import com.intellij.jupyter.core.jupyter.nbformat.JupyterOutput
import com.intellij.jupyter.core.jupyter.nbformat.getCellByPointer
import com.intellij.notebooks.visualization.NotebookIntervalPointer
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

class JupyterKernel {
  private val process = ProcessBuilder(System.getProperty("jupyter.python", "python3"), "-u", "-X", "utf8", "-c",
    JupyterKernel::class.java.getResource("/jupyter/kernel_driver.py")!!.readText()).redirectError(ProcessBuilder.Redirect.INHERIT).start()
  private val input = process.outputStream.bufferedWriter()
  private val output = process.inputStream.bufferedReader()

  suspend fun execute(code: String): List<JupyterOutput> = withContext(Dispatchers.IO) {
    synchronized(this@JupyterKernel) {
      input.write(jackson.writeValueAsString(mapOf("code" to code)) + "\n")
      input.flush()
      jackson.readTree(output.readLine() ?: throw IOException("The kernel exited")).map { JupyterOutput(it as ObjectNode) }
    }
  }

  fun shutdown() {
    input.close()
    process.waitFor()
  }
}

class JupyterExecutionOutput(val outputs: List<JupyterOutput>)

class JupyterKernelCellTask(
  override val cellPointer: NotebookIntervalPointer,
  notebookVirtualFile: BackedNotebookVirtualFile,
  project: Project,
  val code: String,
) : JupyterExecutionTask(notebookVirtualFile, project), JupyterCellTask {
  override suspend fun doExecuteTask(): JupyterTaskExecutorResult {
    val cell = getCellByPointer(notebookVirtualFile.notebook, cellPointer) ?: return JupyterTaskExecutorResult.Aborted
    cell.outputs = notebookVirtualFile.kernel.execute(code)
    return result(cell.outputs)
  }
}

class JupyterKernelSilentTask(val code: String, notebookVirtualFile: BackedNotebookVirtualFile, project: Project) :
  JupyterExecutionTask(notebookVirtualFile, project) {
  var output = JupyterExecutionOutput(emptyList())

  override suspend fun doExecuteTask(): JupyterTaskExecutorResult {
    output = JupyterExecutionOutput(notebookVirtualFile.kernel.execute(code))
    return result(output.outputs)
  }
}

private fun result(outputs: List<JupyterOutput>) = outputs.firstOrNull { it.outputType == "error" }
  ?.let { JupyterTaskExecutorResult.Failed(it.textForCopy) } ?: JupyterTaskExecutorResult.FinishedSuccessfully
