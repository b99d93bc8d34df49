// Stand-in for the host's write commands: runs the block (no undo stack here).
package com.intellij.openapi.command

import com.intellij.openapi.project.Project

fun interface ThrowableRunnable<E : Throwable> {
  fun run()
}

class WriteCommandAction private constructor() {
  fun withName(name: String?) = this

  fun <E : Throwable> run(block: ThrowableRunnable<E>) = block.run()

  companion object {
    fun writeCommandAction(project: Project) = WriteCommandAction()
  }
}
