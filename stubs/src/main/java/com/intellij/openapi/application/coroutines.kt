// Stand-in for the host's write actions: on the Swing event thread.
package com.intellij.openapi.application

suspend fun <T> writeAction(action: () -> T): T =
  kotlin.coroutines.suspendCoroutine { c -> javax.swing.SwingUtilities.invokeLater { c.resumeWith(runCatching(action)) } }
