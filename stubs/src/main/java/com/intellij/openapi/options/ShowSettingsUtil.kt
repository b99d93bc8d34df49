// Stand-in for the host's settings dialog: makes the registered page for the project and shows it in a modal dialog whose OK applies it.
package com.intellij.openapi.options

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.project.Project
import java.awt.GraphicsEnvironment
import javax.swing.JOptionPane

class ShowSettingsUtil {
  fun <T : Configurable> showSettingsDialog(project: Project, configurableClass: Class<T>) {
    if (Configurable.PROJECT_CONFIGURABLE.getExtensions(project).none { it.instance == configurableClass.name })
      return println("No settings page registers ${configurableClass.name}")
    val configurable = PluginManagerCore.newInstance(configurableClass, project)
    if (GraphicsEnvironment.isHeadless()) return println("No display: settings page '${configurable.getDisplayName()}' not shown")
    val answer = JOptionPane.showConfirmDialog(null, configurable.createComponent(), configurable.getDisplayName(),
      JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE)
    if (answer == JOptionPane.OK_OPTION) configurable.apply()
    configurable.disposeUIResources()
  }

  companion object {
    @JvmStatic
    fun getInstance(): ShowSettingsUtil = ShowSettingsUtil()
  }
}
