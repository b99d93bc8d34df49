package com.intellij.pycharm.ds.jupyter.customCells.ui

import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.notebooks.visualization.ui.EditorCell
import com.intellij.openapi.editor.impl.EditorImpl

import javax.swing.JComponent

/**
 * Per-type hooks. The toolbar controller calls initializeMetadata before createPanel.
 */
interface JupyterVariableCellToolbarSupport {

  /**
   * Initializes metadata of the given notebook cell.
   */
  fun initializeMetadata(cell: JupyterCell)

  /**
   * Creates the control panel for the variable cell.
   */
  fun createPanel(editor: EditorImpl, cell: EditorCell): JComponent
}
