/*
 * Supplies number-field variable cells by serving as the provider, toolbar and settings source for
 * the NUMBER_FIELD type. All of its methods share state only through the cell's number metadata.
 * Initialization and the settings popup first write existing-or-default metadata back to the cell.
 * The popup then replaces the name and increment and resets the value. Code generation reads the
 * name and value to build a one-line assignment, and the toolbar panel is created fresh for each
 * editor cell.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.number.utils

import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.notebooks.visualization.ui.EditorCell
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.pycharm.ds.jupyter.customCells.JupyterCustomCellsBundle
import com.intellij.pycharm.ds.jupyter.customCells.ui.JupyterVariableCellToolbarSupport
import com.intellij.pycharm.ds.jupyter.customCells.variable.codegen.JupyterVariableCellProvider
import com.intellij.pycharm.ds.jupyter.customCells.variable.number.metadata.getVariableNumberMetadata
import com.intellij.pycharm.ds.jupyter.customCells.variable.number.metadata.getVariableNumberMetadataOrDefault
import com.intellij.pycharm.ds.jupyter.customCells.variable.number.metadata.setVariableNumberMetadata
import com.intellij.pycharm.ds.jupyter.customCells.variable.settings.JupyterVariableCellSettingsProvider
import com.intellij.pycharm.ds.jupyter.customCells.variable.ui.showDynamicTextFieldsPopup

import java.awt.Component
import java.awt.Point

import javax.swing.JComponent

import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

/**
 * Provider for number field variable cells.
 *
 * Code for such a cell is a simple assignment (e.g., `varName = 0` or the stored value).
 * See [generateCode].
 */
object JupyterVariableCellNumberProvider :
  JupyterVariableCellProvider,
  JupyterVariableCellToolbarSupport,
  JupyterVariableCellSettingsProvider {
  override val cellType: JupyterCellType = JupyterCellType.NUMBER_FIELD

  override fun initializeMetadata(cell: JupyterCell) {
    // Writing back the existing-or-default metadata makes later reads find metadata instead of
    // null.
    cell.setVariableNumberMetadata(cell.getVariableNumberMetadataOrDefault())
  }

  override fun createPanel(editor: EditorImpl, cell: EditorCell): JComponent {
    return JupyterNumberToolbarPanel(editor, cell)
  }

  override fun generateCode(cell: JupyterCell): String? {
    val meta = cell.getVariableNumberMetadata() ?: return null
    // A missing or blank name yields null, so an unnamed cell generates no code.
    val name = meta.variableName?.takeIf { it.isNotBlank() } ?: return null
    // A missing value falls back to 0, e.g. name "x" with no value gives "x = 0".
    val value = meta.variableValue ?: 0
    return "$name = $value"
  }

  override fun showSettingsPopup(cell: JupyterCell, anchorComponent: Component?, anchorPoint: Point?) {
    // Seeds default metadata first, so the popup fields below are prefilled from defaults.
    cell.setVariableNumberMetadata(cell.getVariableNumberMetadataOrDefault())
    val varName: String = cell.getVariableNumberMetadata()?.variableName ?: ""
    // A null increment becomes the text "null" in the field, which then fails parsing on save.
    val currentIncrement = cell.getVariableNumberMetadata()?.incrementValue

    val fieldDescriptors = listOf(
      JupyterCustomCellsBundle.message("jupyter.custom.cell.text.variable.name.label") to varName,
      JupyterCustomCellsBundle.message("jupyter.custom.cell.text.increment.size.label") to currentIncrement.toString()
    )

    showDynamicTextFieldsPopup(fieldDescriptors, { values ->
      val newName: String = values.getOrNull(0).orEmpty()
      // Missing or unparseable text falls back to 1.0, e.g. "2.5" gives 2.5 but "abc" gives 1.0.
      val newIncrementSize: Double = values.getOrNull(1)
        ?.toDoubleOrNull()
        ?: 1.0

      // Saving replaces the name and increment and resets the stored value to 0.0.
      cell.setVariableNumberMetadata(
        cell.getVariableNumberMetadata()?.copy(newName, 0.0, newIncrementSize)
      )
    }, anchorComponent, anchorPoint)
  }
}
