/*
 * Shows a dropdown cell as its variable name above either a combo box or, when multi-select is
 * set, a multi-selection list of the stored options. A user's selection goes through select(),
 * which writes it into the metadata. onCellChanged rebuilds the choices only when the stored
 * metadata differs from shownMetadata, the metadata the widgets were last built from or last
 * wrote. buildMainPanel must run before onCellChanged, since both lateinit fields are set there.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.dropdown.utils

import com.intellij.notebooks.visualization.ui.EditorCell
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.pycharm.ds.jupyter.customCells.ui.JupyterVariableCellToolbarPanelBase
import com.intellij.pycharm.ds.jupyter.customCells.variable.dropdown.metadata.JupyterVariableCellDropdownMetadata
import com.intellij.pycharm.ds.jupyter.customCells.variable.dropdown.metadata.variableDropdownMetadata
import com.intellij.pycharm.ds.jupyter.customCells.variable.dropdown.metadata.variableDropdownMetadataOrDefault
import com.intellij.pycharm.ds.jupyter.customCells.variable.ui.LabelWithPythonIdentifierErrorChecking
import com.intellij.ui.dsl.builder.panel
import java.awt.BorderLayout
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.ListSelectionModel
import javax.swing.SwingUtilities
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

class JupyterDropdownToolbarPanel(editor: EditorImpl, cell: EditorCell) : JupyterVariableCellToolbarPanelBase(editor, cell, JupyterCellType.DROPDOWN) {

  private lateinit var choicesPanel: JPanel
  private lateinit var shownMetadata: JupyterVariableCellDropdownMetadata
  private lateinit var variableNameLabel: LabelWithPythonIdentifierErrorChecking

  override fun getMetadata(): JupyterVariableCellDropdownMetadata? = getNotebookCell()?.variableDropdownMetadataOrDefault

  override fun isNewVariableCell(): Boolean = getMetadata()?.variableName.isNullOrEmpty()

  override fun initializeMetadata() {
    getNotebookCell()?.let { JupyterVariableCellDropdownProvider.initializeMetadata(it) }
  }

  override fun buildMainPanel(): JComponent {
    val metadata = getMetadata() ?: JupyterVariableCellDropdownMetadata()
    variableNameLabel = LabelWithPythonIdentifierErrorChecking(metadata.variableName.orEmpty())
    choicesPanel = JPanel(BorderLayout())
    showChoices(metadata)
    if (isNewVariableCell()) SwingUtilities.invokeLater { getNotebookCell()?.let { JupyterVariableCellDropdownProvider.showSettingsPopup(it, this, null) } }

    return panel {
      row { cell(variableNameLabel) }
      row { cell(choicesPanel) }
    }
  }

  private fun showChoices(metadata: JupyterVariableCellDropdownMetadata) {
    val (options, selected) = metadata.options to metadata.variableValue.orEmpty()
    shownMetadata = metadata
    // A null multi-select flag counts as single choice.
    val choices: JComponent = if (metadata.multiSelect == true) {
      JList(options.toTypedArray()).apply {
        selectionMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
        // Options [a, b, c] with selected [c, a] select indices 0 and 2; the selection is set
        // before the listener is added, so the initial state writes nothing.
        selectedIndices = options.indices.filter { options[it] in selected }.toIntArray()
        // Waits until a drag selection settles, then stores the values in list order.
        addListSelectionListener { if (!it.valueIsAdjusting) select(selectedValuesList) }
      }
    }
    else {
      JComboBox(options.toTypedArray()).apply {
        selectedItem = selected.firstOrNull()
        // No selection is stored as an empty list.
        addActionListener { select(listOfNotNull(selectedItem as String?)) }
      }
    }
    choicesPanel.removeAll()
    choicesPanel.add(choices, BorderLayout.CENTER)
    choicesPanel.revalidate()
  }

  private fun select(values: List<String>) {
    val cell = getNotebookCell() ?: return
    // Updated before the write, so a change notification caused by this write finds nothing new
    // and leaves the widgets the user is working with in place.
    shownMetadata = cell.variableDropdownMetadataOrDefault.copy(variableValue = values)
    cell.variableDropdownMetadata = shownMetadata
    infoLabel.isVisible = true
  }

  override fun onCellChanged() {
    super.onCellChanged()
    val metadata = getMetadata() ?: return
    variableNameLabel.text = metadata.variableName.orEmpty()
    if (metadata != shownMetadata) showChoices(metadata)
  }
}
