// Stand-in for the host's focus manager: asks Swing to focus the component.
package com.intellij.openapi.wm

import com.intellij.openapi.project.Project
import java.awt.Component

class IdeFocusManager {
  fun requestFocus(component: Component, forced: Boolean) = component.requestFocusInWindow()

  companion object {
    fun getInstance(project: Project?) = IdeFocusManager()
  }
}
