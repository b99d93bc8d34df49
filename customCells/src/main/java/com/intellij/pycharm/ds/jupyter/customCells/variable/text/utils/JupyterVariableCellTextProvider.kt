/*
 * A singleton that serves text-field variable cells. It seeds their metadata and creates the
 * `JupyterTextToolbarPanel` for an editor cell. It turns the stored name and value into one Python
 * assignment line. It also opens a popup that renames the variable without touching its value.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.text.utils

import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.notebooks.visualization.ui.EditorCell
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.pycharm.ds.jupyter.customCells.JupyterCustomCellsBundle
import com.intellij.pycharm.ds.jupyter.customCells.ui.JupyterVariableCellToolbarSupport
import com.intellij.pycharm.ds.jupyter.customCells.variable.codegen.JupyterVariableCellProvider
import com.intellij.pycharm.ds.jupyter.customCells.variable.settings.JupyterVariableCellSettingsProvider
import com.intellij.pycharm.ds.jupyter.customCells.variable.text.metadata.getVariableTextMetadata
import com.intellij.pycharm.ds.jupyter.customCells.variable.text.metadata.getVariableTextMetadataOrDefault
import com.intellij.pycharm.ds.jupyter.customCells.variable.text.metadata.setVariableTextMetadata
import com.intellij.pycharm.ds.jupyter.customCells.variable.ui.showDynamicTextFieldsPopup
import java.awt.Component
import java.awt.Point
import javax.swing.JComponent
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

object JupyterVariableCellTextProvider : JupyterVariableCellProvider, JupyterVariableCellToolbarSupport, JupyterVariableCellSettingsProvider {
  override val cellType = JupyterCellType.TEXT_FIELD

  override fun initializeMetadata(cell: JupyterCell) {
    val metadata = cell.getVariableTextMetadataOrDefault()
    cell.setVariableTextMetadata(metadata)
  }

  override fun createPanel(editor: EditorImpl, cell: EditorCell): JComponent {
    return JupyterTextToolbarPanel(editor, cell)
  }

  /**
   * Returns null when there is no metadata or the name is blank; a null value becomes an empty
   * string. The name is inserted without escaping.
   */
  override fun generateCode(cell: JupyterCell): String? {
    val metadata = cell.getVariableTextMetadata() ?: return null
    val variableName = metadata.variableName
    if (variableName.isNullOrBlank()) return null
    // Backslashes are doubled first so that the backslashes added by the later replacements are
    // not doubled again.
    val variableValue = metadata.variableValue ?: ""
    // escape the value so it stays a single Python string literal
    val escapedValue = variableValue
      .replace("\\", "\\\\")
      .replace("\"", "\\\"")
      .replace("\n", "\\n")
      .replace("\r", "\\r")
    // Example: name greeting with value `say "hi"` followed by a newline gives `greeting = "say
    // \"hi\"\n"`.
    return "$variableName = \"$escapedValue\""
  }

  /**
   * Stores the or-default metadata before reading it, so the prefilled name comes from stored
   * metadata. The callback changes only variableName, and both anchors are passed through to the
   * popup.
   */
  override fun showSettingsPopup(cell: JupyterCell, anchorComponent: Component?, anchorPoint: Point?) {
    val metadata = cell.getVariableTextMetadataOrDefault()
    cell.setVariableTextMetadata(metadata)
    val currentVarName = cell.getVariableTextMetadata()?.variableName ?: ""

    val fields = listOf(
      JupyterCustomCellsBundle.message("jupyter.custom.cell.text.variable.name.label") to currentVarName
    )

    showDynamicTextFieldsPopup(
      fields,
      { values ->
        val newVarName = values.getOrNull(0) ?: ""
        val currentMetadata = cell.getVariableTextMetadata()
        cell.setVariableTextMetadata(currentMetadata?.copy(variableName = newVarName))
      },
      anchorComponent,
      anchorPoint
    )
  }
}
