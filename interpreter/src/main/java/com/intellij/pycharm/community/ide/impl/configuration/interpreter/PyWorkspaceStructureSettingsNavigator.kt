/*
 * Opens the workspace structure settings page on request and tells the caller whether the request
 * was handled.
 */
package com.intellij.pycharm.community.ide.impl.configuration.interpreter

import com.intellij.openapi.options.ShowSettingsUtil
import com.jetbrains.python.sdk.ModuleOrProject
import com.jetbrains.python.sdk.inspections.PythonInterpreterSettingsNavigator

class PyWorkspaceStructureSettingsNavigator : PythonInterpreterSettingsNavigator {
  override fun tryNavigate(target: ModuleOrProject): Boolean {
    // While the new interpreter pages are disabled, nothing opens and the request is reported
    // unhandled.
    if (!PyInterpreterSettingsFlags.areNewInterpreterPagesEnabled()) return false
    // The dialog opens for the target's project, selecting the configurable by its class.
    ShowSettingsUtil.getInstance().showSettingsDialog(target.project, PyWorkspaceStructureConfigurable::class.java)
    return true
  }
}
