// Stand-in for the host's panel that keeps the UI delegate it was given.
package com.intellij.notebooks.ui

import javax.swing.JPanel
import javax.swing.plaf.PanelUI

open class SteadyUIPanel(steadyUi: PanelUI) : JPanel() {
  init {
    setUI(steadyUi)
  }
}
