/*
 * Builds the input view for notebook cells of one fixed JupyterCellType. supports accepts a cell
 * only when the type read from its interval equals the constructor's cellType, and createComponent
 * asks the subclass for a Swing panel built for the cell's own editor and wraps it in a
 * CustomFoldingEditorCellViewComponent.
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui

import com.intellij.jupyter.core.jupyter.editor.JupyterCellLinesProvider
import com.intellij.notebooks.visualization.EditorCellInputFactory
import com.intellij.notebooks.visualization.ui.CustomFoldingEditorCellViewComponent
import com.intellij.notebooks.visualization.ui.EditorCell
import com.intellij.notebooks.visualization.ui.EditorCellViewComponent
import com.intellij.openapi.editor.impl.EditorImpl
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType
import javax.swing.JComponent

abstract class VariableCellToolbarInlayControllerBase(private val cellType: JupyterCellType) :
  EditorCellInputFactory {
  /**
   * Called on each createComponent call, so every cell gets its own panel instead of a shared
   * instance.
   */
  protected abstract fun createPanel(editor: EditorImpl, cell: EditorCell): JComponent

  override fun createComponent(cell: EditorCell): EditorCellViewComponent {
    val editor = cell.editor
    val panel = createPanel(editor, cell)
    return CustomFoldingEditorCellViewComponent(cell, panel)
  }

  override fun supports(cell: EditorCell): Boolean = JupyterCellLinesProvider.Util.getJupyterCellType(cell.interval) == cellType
}
