/*
 * Shows a checkbox cell as its variable name, marked when it is no Python identifier, above a
 * checkbox bound to the stored value. Ticking the box writes the value into the cell's metadata.
 * onCellChanged brings the name and the tick back in line with the metadata. When the panel is
 * built for a cell whose name is empty or null, the settings popup is shown after the current
 * event.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.checkbox.utils

import com.intellij.notebooks.visualization.ui.EditorCell
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.pycharm.ds.jupyter.customCells.ui.JupyterVariableCellToolbarPanelBase
import com.intellij.pycharm.ds.jupyter.customCells.variable.checkbox.metadata.JupyterVariableCellCheckboxMetadata
import com.intellij.pycharm.ds.jupyter.customCells.variable.checkbox.metadata.getVariableCheckboxMetadataOrDefault
import com.intellij.pycharm.ds.jupyter.customCells.variable.checkbox.metadata.setVariableCheckboxMetadata
import com.intellij.pycharm.ds.jupyter.customCells.variable.ui.LabelWithPythonIdentifierErrorChecking
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.panel
import javax.swing.JComponent
import javax.swing.SwingUtilities
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

class JupyterCheckboxToolbarPanel(editor: EditorImpl, cell: EditorCell) : JupyterVariableCellToolbarPanelBase(editor, cell, JupyterCellType.CHECKBOX) {

  private lateinit var checkBox: JBCheckBox
  private lateinit var variableNameLabel: LabelWithPythonIdentifierErrorChecking

  override fun getMetadata(): JupyterVariableCellCheckboxMetadata? = getNotebookCell()?.getVariableCheckboxMetadataOrDefault()

  /**
   * Also true when the cell cannot be found, since a null metadata counts as empty.
   */
  override fun isNewVariableCell(): Boolean = getMetadata()?.variableName.isNullOrEmpty()

  override fun initializeMetadata() {
    getNotebookCell()?.let { JupyterVariableCellCheckboxProvider.initializeMetadata(it) }
  }

  override fun buildMainPanel(): JComponent {
    val metadata = getMetadata() ?: JupyterVariableCellCheckboxMetadata()
    variableNameLabel = LabelWithPythonIdentifierErrorChecking(metadata.variableName.orEmpty())
    checkBox = JBCheckBox().apply { isSelected = metadata.variableValue }
    checkBox.addItemListener {
      val cell = getNotebookCell() ?: return@addItemListener
      // Copies the stored metadata rather than the one read at build time, so a name changed since
      // then is kept.
      cell.setVariableCheckboxMetadata(cell.getVariableCheckboxMetadataOrDefault().copy(variableValue = checkBox.isSelected))
      infoLabel.isVisible = true
    }
    if (isNewVariableCell()) SwingUtilities.invokeLater { getNotebookCell()?.let { JupyterVariableCellCheckboxProvider.showSettingsPopup(it, this, null) } }

    return panel {
      row { cell(variableNameLabel) }
      row { cell(checkBox) }
    }
  }

  override fun onCellChanged() {
    super.onCellChanged()
    val metadata = getMetadata() ?: return
    variableNameLabel.text = metadata.variableName.orEmpty()
    // Sets the box only on a difference; a change fires the item listener, which writes back the
    // value already stored.
    if (checkBox.isSelected != metadata.variableValue) checkBox.isSelected = metadata.variableValue
  }
}
