// Stand-in for the host's project manager: opens a folder as a project and tells the registered project listeners.
package com.intellij.openapi.project

import com.intellij.ide.plugins.PluginManagerCore
import java.nio.file.Path

interface ProjectManagerListener {
  fun projectOpened(project: Project) {}
}

class ProjectManager {
  fun loadAndOpenProject(path: String): Project {
    val project = Project(Path.of(path).toAbsolutePath().normalize())
    for (listener in PluginManagerCore.elements("listener")) {
      if (listener.getAttribute("topic") != ProjectManagerListener::class.java.name) continue
      (PluginManagerCore.newInstance(listener.getAttribute("class"), project) as ProjectManagerListener).projectOpened(project)
    }
    return project
  }

  companion object {
    @JvmStatic
    fun getInstance(): ProjectManager = ProjectManager()
  }
}
