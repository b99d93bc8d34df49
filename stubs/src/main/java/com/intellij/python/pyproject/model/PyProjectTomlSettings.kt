// Stand-in for the host's pyproject.toml model: while the project's setting is on, one module per folder holding a pyproject.toml.
package com.intellij.python.pyproject.model

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import java.nio.file.Files
import kotlin.io.path.name

@Service(Service.Level.PROJECT)
class PyProjectTomlSettings(private val project: Project) {
  val modules = mutableListOf<Module>()

  var enabled = false
    set(value) {
      field = value
      if (!value) return
      val dirs = Files.walk(project.dir).use { paths -> paths.filter { it.name == "pyproject.toml" }.map { it.parent }.sorted().toList() }
      for (dir in dirs.filter { dir -> project.modules.none { it.contentRoot == dir } }) {
        modules += Module(dir.name, project, dir).also { project.modules += it }
      }
    }

  init {
    enabled = true
  }
}

fun usePyprojectToml(project: Project): Boolean = project.service<PyProjectTomlSettings>().enabled

fun setUsePyprojectToml(project: Project, value: Boolean) {
  project.service<PyProjectTomlSettings>().enabled = value
}
