// Stand-in for the host's Jupyter setup: prints what it would install.
package com.intellij.jupyter.py.newProject

import com.intellij.openapi.project.Project
import com.jetbrains.python.newProject.PyNewProjectSettings

interface JupyterProjectGeneratorMixin<T : PyNewProjectSettings> {
  fun installPackagesForJupyterProject(project: Project, settings: T) = println("installing into ${project.name}: jupyter")
}
