// Stand-in for the host's startup: held until projectOpened().
package com.intellij.openapi.startup

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

@Service(Service.Level.PROJECT)
class StartupManager {
  private var pending: MutableList<Runnable>? = mutableListOf()

  fun runAfterOpened(action: Runnable) {
    pending?.add(action) ?: action.run()
  }

  fun runWhenProjectIsInitialized(action: Runnable) = runAfterOpened(action)

  /**
   * Queued actions run here on the caller's thread, and any later ones run at once; in IntelliJ
   * the platform runs them itself once the project opens.
   */
  fun projectOpened() = pending?.also { pending = null }?.forEach(Runnable::run)

  companion object {
    fun getInstance(project: Project): StartupManager = project.getService(StartupManager::class.java)
  }
}
