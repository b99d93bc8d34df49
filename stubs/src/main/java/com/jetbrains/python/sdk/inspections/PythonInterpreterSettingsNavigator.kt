// Stand-in for the host's extension point of pages that open the interpreter settings for a target.
package com.jetbrains.python.sdk.inspections

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.python.sdk.ModuleOrProject

interface PythonInterpreterSettingsNavigator {
  /** True when this navigator opened settings for [target]. */
  fun tryNavigate(target: ModuleOrProject): Boolean

  companion object {
    val EP_NAME = ExtensionPointName<PythonInterpreterSettingsNavigator>("com.jetbrains.python.interpreterSettingsNavigator")
  }
}
