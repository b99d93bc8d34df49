// Stand-in for the host's action utilities: keys of a presentation's client properties.
package com.intellij.openapi.actionSystem.ex

object ActionUtil {
  const val SHOW_TEXT_IN_TOOLBAR = "SHOW_TEXT_IN_TOOLBAR"
  const val USE_SMALL_FONT_IN_TOOLBAR = "USE_SMALL_FONT_IN_TOOLBAR"
}
