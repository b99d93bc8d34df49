// Stand-in for the host's UI utilities: borders and colours from Swing.
package com.intellij.util.ui

import java.awt.Color
import javax.swing.BorderFactory
import javax.swing.UIManager

object JBUI {
  object Borders {
    fun emptyRight(offset: Int) = BorderFactory.createEmptyBorder(0, 0, 0, offset)
  }
}

object UIUtil {
  fun getLabelForeground(): Color = UIManager.getColor("Label.foreground")

  fun getLabelDisabledForeground(): Color = UIManager.getColor("Label.disabledForeground")

  fun getErrorForeground(): Color = Color.RED
}
