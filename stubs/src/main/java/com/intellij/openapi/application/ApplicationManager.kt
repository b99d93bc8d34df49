// Stand-in for the host's application: app-level services, and the Swing event thread.
package com.intellij.openapi.application

import com.intellij.openapi.components.ComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import javax.swing.SwingUtilities

class Application : ComponentManager(CoroutineScope(SupervisorJob() + Dispatchers.Default)) {
  fun invokeLater(runnable: Runnable) = SwingUtilities.invokeLater(runnable)
}

object ApplicationManager {
  private val application = Application()

  @JvmStatic
  fun getApplication(): Application = application
}
