/*
 * Builds and drives the toolbar for a text-field variable cell: a label with the variable name, a
 * grey type label, and a text field holding the value. Data flows both ways through the cell's
 * text metadata. Typing in the field copies the text into variableValue. `onCellChanged` calls
 * `checkVariableName`, which pushes metadata back into the controls. When the name is empty or the
 * value is null, it also writes bundle defaults and opens a rename popup. Both lateinit controls
 * are created in `buildMainPanel`, so `checkVariableName` may only run after that call has
 * finished.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.text.utils

import com.intellij.notebooks.visualization.ui.EditorCell
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.pycharm.ds.jupyter.customCells.JupyterCustomCellsBundle
import com.intellij.pycharm.ds.jupyter.customCells.ui.JupyterVariableCellToolbarPanelBase
import com.intellij.pycharm.ds.jupyter.customCells.variable.text.metadata.JupyterVariableCellTextMetadata
import com.intellij.pycharm.ds.jupyter.customCells.variable.text.metadata.getVariableTextMetadata
import com.intellij.pycharm.ds.jupyter.customCells.variable.text.metadata.getVariableTextMetadataOrDefault
import com.intellij.pycharm.ds.jupyter.customCells.variable.text.metadata.setVariableTextMetadata
import com.intellij.pycharm.ds.jupyter.customCells.variable.ui.LabelWithPythonIdentifierErrorChecking
import com.intellij.pycharm.ds.jupyter.customCells.variable.ui.showDynamicTextFieldsPopup
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.UIUtil
import javax.swing.JComponent
import javax.swing.SwingUtilities
import javax.swing.event.DocumentEvent
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

/**
 * Column count given to the value field, which sets its preferred width.
 */
private const val TEXT_WIDTH = 50

class JupyterTextToolbarPanel(
  editor: EditorImpl,
  cell: EditorCell
) : JupyterVariableCellToolbarPanelBase(editor, cell, JupyterCellType.TEXT_FIELD) {

  /**
   * Assigned only in `buildMainPanel`; reading it earlier throws
   * `UninitializedPropertyAccessException`.
   */
  private lateinit var textField: JBTextField
  private lateinit var variableNameLabel: LabelWithPythonIdentifierErrorChecking

  override fun getMetadata(): JupyterVariableCellTextMetadata? {
    return getNotebookCell()?.getVariableTextMetadataOrDefault()
  }

  /**
   * True when the metadata is missing or its name is null or empty, because `isNullOrEmpty` on a
   * null receiver returns true.
   */
  override fun isNewVariableCell(): Boolean {
    val metadata = getMetadata()
    return metadata?.variableName.isNullOrEmpty()
  }

  /**
   * Does nothing when there is no cell; otherwise it stores whatever the or-default getter returns
   * back into the cell.
   */
  override fun initializeMetadata() {
    val currentCell = getNotebookCell()
    if (currentCell != null) {
      val metadata = currentCell.getVariableTextMetadataOrDefault()
      currentCell.setVariableTextMetadata(metadata)
    }
  }

  override fun buildMainPanel(): JComponent {
    val currentCell = getNotebookCell()
    // Uses the getter without a default, so missing metadata gives an empty name and value here;
    // `checkVariableName` fills in defaults later.
    val metadata = currentCell?.getVariableTextMetadata()
    val varName = metadata?.variableName ?: ""
    val varValue = metadata?.variableValue ?: ""

    variableNameLabel = LabelWithPythonIdentifierErrorChecking(varName)
    textField = JBTextField().apply {
      text = varValue
      columns = TEXT_WIDTH
    }

    // On each edit, the whole field text replaces variableValue on the cell at the pointer's
    // ordinal. If that cell has no metadata, `copy` yields null and null is what gets passed on.
    // Setting `textField.text` from code also fires this listener.
    textField.document.addDocumentListener(object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent) {
        getIntervalPointer()?.let { pointer ->
          val cell = notebook.getCell(pointer.ordinal)
          if (cell != null) {
            val currentMetadata = cell.getVariableTextMetadata()
            val newMetadata = currentMetadata?.copy(variableValue = textField.text)
            cell.setVariableTextMetadata(newMetadata)
            infoLabel.isVisible = true
          }
        }
      }
    })

    // Deferred to a later event so the controls are assigned and the panel is returned before the
    // first check reads them.
    SwingUtilities.invokeLater { checkVariableName() }

    return panel {
      row {
        cell(variableNameLabel)
        label(JupyterCustomCellsBundle.message("jupyter.custom.cell.text.variable.type")).applyToComponent {
          foreground = UIUtil.getLabelDisabledForeground()
        }
      }
      row {
        cell(textField)
      }
    }
  }

  /**
   * Returns early unless both an interval pointer and a notebook cell exist.
   */
  private fun checkVariableName() {
    getIntervalPointer() ?: return
    val currentCell = getNotebookCell() ?: return

    val metadata = currentCell.getVariableTextMetadata()
    // Example: name "x" with a null value takes this branch, so "x" is overwritten by the default
    // name. With no metadata at all, `copy` yields null and the defaults reach only the controls.
    if (metadata?.variableName.isNullOrEmpty() || metadata?.variableValue == null) {
      val defaultName = JupyterCustomCellsBundle.message("jupyter.custom.cell.text.variable.name.default")
      val defaultValue = JupyterCustomCellsBundle.message("jupyter.custom.cell.text.variable.value.default")

      getIntervalPointer()?.let { pointer ->
        val cell = notebook.getCell(pointer.ordinal)
        if (cell != null) {
          val currentMetadata = cell.getVariableTextMetadata()
          cell.setVariableTextMetadata(currentMetadata?.copy(
            variableName = defaultName,
            variableValue = defaultValue
          ))
        }
      }

      variableNameLabel.text = defaultName
      // Fires the document listener, which writes defaultValue again and shows infoLabel.
      textField.text = defaultValue

      // The single popup field is prefilled with the default name. An empty result list stores ""
      // as the name.
      showDynamicTextFieldsPopup(
        listOf(
          JupyterCustomCellsBundle.message("jupyter.custom.cell.text.variable.name.label") to defaultName
        ),
        { values ->
          val newName = values.getOrNull(0) ?: ""
          getIntervalPointer()?.let { pointer ->
            val cell = notebook.getCell(pointer.ordinal)
            if (cell != null) {
              val currentMetadata = cell.getVariableTextMetadata()
              cell.setVariableTextMetadata(currentMetadata?.copy(variableName = newName))
            }
          }
          variableNameLabel.text = newName
        }
      )
    } else {
      // Controls are updated only when they differ, so an unchanged value does not fire the
      // document listener. Example: metadata value "abc" with the field showing "abc" causes no
      // write.
      if (variableNameLabel.text != (metadata?.variableName ?: "")) {
        variableNameLabel.text = metadata?.variableName ?: ""
        infoLabel.isVisible = true
      }
      if (textField.text != (metadata?.variableValue ?: "")) {
        textField.text = metadata?.variableValue ?: ""
      }
    }
  }

  /**
   * The base handling runs first, then the controls are reconciled with the possibly changed
   * metadata.
   */
  override fun onCellChanged() {
    super.onCellChanged()
    checkVariableName()
  }
}
