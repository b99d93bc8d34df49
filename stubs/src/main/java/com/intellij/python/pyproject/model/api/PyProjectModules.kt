// Stand-in for the host's pyproject.toml model cleanup: removes the project's modules that came from pyproject.toml files.
package com.intellij.python.pyproject.model.api

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.python.pyproject.model.PyProjectTomlSettings

fun cleanupPyProjectBasedModules(project: Project) {
  val settings = project.service<PyProjectTomlSettings>()
  project.modules.removeAll(settings.modules)
  settings.modules.clear()
}
