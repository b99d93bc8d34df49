// Stand-in for the host's cell view components: the Swing component shown for a cell.
package com.intellij.notebooks.visualization.ui

import javax.swing.JComponent

interface EditorCellViewComponent {
  val component: JComponent
}

class CustomFoldingEditorCellViewComponent(cell: EditorCell, override val component: JComponent) : EditorCellViewComponent
