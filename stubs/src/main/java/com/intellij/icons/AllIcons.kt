// Stand-in for the host's icon set: the look and feel's icons.
package com.intellij.icons

import javax.swing.Icon
import javax.swing.UIManager

object AllIcons {
  object General {
    val Information: Icon? get() = UIManager.getIcon("OptionPane.informationIcon")
  }
}
