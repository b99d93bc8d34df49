// Stand-in for the host's editor cell: one notebook cell shown in an editor, with its run status.
package com.intellij.notebooks.visualization.ui

import com.intellij.notebooks.visualization.NotebookCellLines
import com.intellij.notebooks.visualization.NotebookIntervalPointer
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.impl.EditorImpl
import java.util.concurrent.atomic.AtomicReference

class EditorCell(val editor: EditorImpl, val intervalPointer: NotebookIntervalPointer) : Disposable {
  val interval: NotebookCellLines.Interval get() = intervalPointer.get() ?: error("The cell is gone")
  val executionStatus = AtomicReference(ExecutionStatus())

  override fun dispose() {}
}

data class ExecutionStatus(val status: ProgressStatus? = null)

enum class ProgressStatus { QUEUED }
