// Stand-in for the host's Python project generators.
package com.jetbrains.python.newProject

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Row
import com.jetbrains.python.remote.PyProjectSynchronizer
import com.jetbrains.python.sdk.add.v2.PythonInterpreterSelectionMode

open class PyNewProjectSettings {
  var welcomeScript = false

  fun createWelcomeScript() = welcomeScript
}

abstract class MainPartUiCustomizer {
  open fun checkBoxSection(row: Row) {}
  open fun underCheckBoxSection(panel: Panel) {}
}

/**
 * Both constructor arguments are dropped here, whereas the host's generator keeps them.
 */
abstract class PythonProjectGenerator<T : PyNewProjectSettings>(remote: Boolean, interpreterMode: PythonInterpreterSelectionMode) {
  open fun supportsWelcomeScript() = false
  open fun getNewProjectPrefix(): String? = null
  open fun getMainPartUiCustomizer(): MainPartUiCustomizer? = null
  open fun afterProjectGenerated(project: Project) {}
  open fun configureProject(project: Project, baseDir: VirtualFile, settings: T, module: Module, synchronizer: PyProjectSynchronizer?) {}

  companion object {
    val EP_NAME = ExtensionPointName<PythonProjectGenerator<PyNewProjectSettings>>("com.intellij.directoryProjectGenerator")
  }
}
