/*
 * Binds the NUMBER_FIELD cell type to a toolbar inlay. The type is passed to the base class, and
 * createPanel builds a JupyterVariableCellToolbarInlayController for that editor and cell with the
 * same type.
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui

import com.intellij.notebooks.visualization.ui.EditorCell
import com.intellij.openapi.editor.impl.EditorImpl

import javax.swing.JComponent

import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

class JupyterVariableCellNumberToolbarInlayController : VariableCellToolbarInlayControllerBase(JupyterCellType.NUMBER_FIELD) {
  override fun createPanel(editor: EditorImpl, cell: EditorCell): JComponent {
    return JupyterVariableCellToolbarInlayController(editor, cell, JupyterCellType.NUMBER_FIELD)
  }
}
