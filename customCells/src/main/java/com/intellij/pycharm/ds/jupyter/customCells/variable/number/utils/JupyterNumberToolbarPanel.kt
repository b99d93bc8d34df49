/*
 * Shows a number-variable cell as a name label over a spinner, kept in sync with the cell's number
 * metadata in both directions. buildMainPanel creates the label and spinner model from the
 * metadata, with a missing value shown as 0.0. Spinner edits write the new value back into the
 * metadata and reveal the info label, while onCellChanged pushes metadata changes into the label
 * and spinner. Both lateinit fields are set only in buildMainPanel, so onCellChanged needs that
 * method to have run first.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.number.utils

import com.intellij.notebooks.visualization.ui.EditorCell
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.pycharm.ds.jupyter.customCells.ui.JupyterVariableCellToolbarPanelBase
import com.intellij.pycharm.ds.jupyter.customCells.variable.number.metadata.JupyterVariableCellNumberMetadata
import com.intellij.pycharm.ds.jupyter.customCells.variable.number.metadata.getVariableNumberMetadataOrDefault
import com.intellij.pycharm.ds.jupyter.customCells.variable.number.metadata.setVariableNumberMetadata
import com.intellij.pycharm.ds.jupyter.customCells.variable.ui.LabelWithPythonIdentifierErrorChecking
import com.intellij.ui.dsl.builder.panel
import javax.swing.JComponent
import javax.swing.JSpinner
import javax.swing.SpinnerNumberModel
import javax.swing.SwingUtilities
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

/**
 * Private to this file, so other files cannot reference this width.
 */
private const val TEXT_WIDTH = 40

class JupyterNumberToolbarPanel(editor: EditorImpl, cell: EditorCell) : JupyterVariableCellToolbarPanelBase(editor, cell, JupyterCellType.NUMBER_FIELD) {

  private lateinit var spinnerModel: SpinnerNumberModel
  private lateinit var variableNameLabel: LabelWithPythonIdentifierErrorChecking

  override fun getMetadata(): JupyterVariableCellNumberMetadata? = getNotebookCell()?.getVariableNumberMetadataOrDefault()

  /**
   * A null or empty name counts as new, so a cell with metadata but no name still triggers the
   * settings popup.
   */
  override fun isNewVariableCell(): Boolean = getMetadata()?.variableName.isNullOrEmpty()

  override fun initializeMetadata() {
    getNotebookCell()?.let { JupyterVariableCellNumberProvider.initializeMetadata(it) }
  }

  override fun buildMainPanel(): JComponent {
    val metadata = getMetadata() ?: JupyterVariableCellNumberMetadata()
    variableNameLabel = LabelWithPythonIdentifierErrorChecking(metadata.variableName.orEmpty())
    // Null minimum and maximum leave the spinner unbounded; each arrow click moves by the stored
    // increment.
    spinnerModel = SpinnerNumberModel(metadata.variableValue?.toDouble() ?: 0.0, null, null, metadata.incrementValue)
    val spinner = JSpinner(spinnerModel)
    (spinner.editor as JSpinner.DefaultEditor).textField.columns = TEXT_WIDTH
    spinnerModel.addChangeListener {
      val cell = getNotebookCell() ?: return@addChangeListener
      // The copy replaces only the value, keeping the stored name and increment.
      cell.setVariableNumberMetadata(cell.getVariableNumberMetadataOrDefault().copy(variableValue = spinnerModel.number))
      infoLabel.isVisible = true
    }
    // invokeLater opens the popup only after this method has returned the panel it anchors to.
    if (isNewVariableCell()) SwingUtilities.invokeLater { getNotebookCell()?.let { JupyterVariableCellNumberProvider.showSettingsPopup(it, this, null) } }

    return panel {
      row { cell(variableNameLabel) }
      row { cell(spinner) }
    }
  }

  override fun onCellChanged() {
    super.onCellChanged()
    // With no notebook cell, the label and spinner keep their current contents.
    val metadata = getMetadata() ?: return
    variableNameLabel.text = metadata.variableName.orEmpty()
    spinnerModel.stepSize = metadata.incrementValue
    val value = metadata.variableValue?.toDouble() ?: 0.0
    // Setting only on a real difference stops the change listener from rewriting metadata and
    // showing the info label for the same value.
    if (spinnerModel.number.toDouble() != value) spinnerModel.value = value
  }
}
