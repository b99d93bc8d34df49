// Stand-in for the host's open notebook: an .ipynb file with its kernel.
package com.intellij.jupyter.core.core.impl.file

import com.fasterxml.jackson.databind.node.ObjectNode
import com.intellij.jupyter.core.executor.kernel.JupyterKernel
import com.intellij.jupyter.core.jackson
import com.intellij.jupyter.core.jupyter.nbformat.JupyterNotebook
import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap

class BackedNotebookVirtualFile private constructor(val file: VirtualFile) {
  val notebook = JupyterNotebook(jackson.readTree(file.toNioPath().toFile()) as ObjectNode)
  private val kernelStart = lazy { JupyterKernel() }
  internal val kernel by kernelStart

  fun save() = jackson.writerWithDefaultPrettyPrinter().writeValue(file.toNioPath().toFile(), notebook.toJson())

  /** Unsaved changes are lost. */
  fun close() {
    opened.remove(file.toNioPath())
    if (kernelStart.isInitialized()) kernel.shutdown()
  }

  companion object {
    private val opened = ConcurrentHashMap<Path, BackedNotebookVirtualFile>()

    fun open(path: Path): BackedNotebookVirtualFile =
      opened.computeIfAbsent(path.toAbsolutePath().normalize()) { BackedNotebookVirtualFile(VirtualFile(it)) }

    fun find(file: VirtualFile): BackedNotebookVirtualFile? = opened[file.toNioPath().toAbsolutePath().normalize()]
  }
}
