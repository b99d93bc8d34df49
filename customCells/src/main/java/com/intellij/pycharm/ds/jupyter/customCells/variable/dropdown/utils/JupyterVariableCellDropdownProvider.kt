/*
 * Handles the dropdown kind of Jupyter variable cell: it seeds the cell's dropdown metadata,
 * builds its toolbar panel, edits the metadata through a configuration popup and turns that
 * metadata into Python source. The popup writes default metadata into the cell before reading it,
 * and its done callback replaces name, options, selection and multi-select together. generateCode
 * reads that stored metadata back and emits either a list assignment or an Enum class with one
 * member per option, followed by a typed variable bound to the selected member.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.dropdown.utils

import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.notebooks.visualization.ui.EditorCell
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.pycharm.ds.jupyter.customCells.ui.JupyterVariableCellToolbarSupport
import com.intellij.pycharm.ds.jupyter.customCells.variable.codegen.JupyterVariableCellProvider
import com.intellij.pycharm.ds.jupyter.customCells.variable.dropdown.metadata.variableDropdownMetadata
import com.intellij.pycharm.ds.jupyter.customCells.variable.dropdown.metadata.variableDropdownMetadataOrDefault
import com.intellij.pycharm.ds.jupyter.customCells.variable.settings.JupyterVariableCellSettingsProvider
import com.intellij.pycharm.ds.jupyter.customCells.variable.ui.showDropdownConfigurationPopup

import java.awt.Component
import java.awt.Point

import javax.swing.JComponent

import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

/**
 * Has no fields of its own; each call reads and writes the metadata of the cell it is given.
 */
object JupyterVariableCellDropdownProvider : JupyterVariableCellProvider,
                                             JupyterVariableCellToolbarSupport,
                                             JupyterVariableCellSettingsProvider {

  override val cellType: JupyterCellType
    get() = JupyterCellType.DROPDOWN

  override fun initializeMetadata(cell: JupyterCell) {
    cell.variableDropdownMetadata = cell.variableDropdownMetadataOrDefault
  }

  override fun createPanel(editor: EditorImpl, cell: EditorCell): JComponent {
    return JupyterDropdownToolbarPanel(editor, cell)
  }

  override fun generateCode(cell: JupyterCell): String? {
    val metadata = cell.variableDropdownMetadata ?: return null

    // A blank name or one that is not a valid identifier yields no code, so a cell without a
    // usable name generates nothing.
    val variableName = metadata.variableName?.takeIf { it.isNotBlank() && isIdentifier(it) } ?: return null

    // Example: "my_color" becomes "MyColor" and "color" becomes "Color"; parts are only
    // capitalized, never otherwise changed.
    val enumClassName = variableName
      .split('_')
      .joinToString("") { part ->
        part.replaceFirstChar { it.uppercase() }
      }

    if (metadata.multiSelect == true) {
      // Multi-select skips the enum: selected values "a" and "b" give my_color = ["a", "b"], and a
      // null selection gives my_color = [].
      return "$variableName = [${metadata.variableValue?.joinToString(", ") { pyString(it) } ?: ""}]"
    }

    // Each option becomes a tab-indented member; with no options the body is pass, so the class is
    // still valid Python.
    val enumBody = metadata.options.joinToString("\n") {
      "\t${sanitize(it)} = ${pyString(it)}"
    }.ifEmpty { "\tpass" }

    // Only the first selected value is used. It goes through the same sanitizing as the member
    // names, so it names one of the generated members; with none selected the variable is None.
    val currentSelected = metadata.variableValue?.firstOrNull()?.takeIf { it.isNotEmpty() }?.let { "$enumClassName.${sanitize(it)}" } ?: "None"

    // Example: name "color", option "red", selected "red" gives the import, class Color(Enum):
    // with RED = "red", then color: Color = Color.RED.
    return buildString {
      appendLine("from enum import Enum")
      appendLine()

      appendLine("class $enumClassName(Enum):")
      append(enumBody)
      appendLine()
      appendLine()
      append("$variableName: $enumClassName = $currentSelected")
    }
  }

  override fun showSettingsPopup(cell: JupyterCell, anchorComponent: Component?, anchorPoint: Point?) {
    // Defaults are stored first so that the copy in onDone has metadata to copy from; cancelling
    // leaves these defaults in the cell.
    cell.variableDropdownMetadata = cell.variableDropdownMetadataOrDefault
    val initialVariableName = cell.variableDropdownMetadata?.variableName ?: ""
    val initialOptions = cell.variableDropdownMetadata?.options?.joinToString(",") ?: ""
    val initialMultiSelect = cell.variableDropdownMetadata?.multiSelect ?: false

    showDropdownConfigurationPopup(
      initialVariableName = initialVariableName,
      initialOptions = initialOptions,
      initialMultiSelect = initialMultiSelect,
      onDone = { newVarName, newOptions, newMultiSelect ->
        val newVal = if (newMultiSelect) {
          // Switching to multi-select clears the selection; single-select picks the first option,
          // or an empty string when there are none, which generateCode turns into None.
          emptyList()
        } else {
          listOf(newOptions.firstOrNull() ?: "")
        }
        cell.variableDropdownMetadata = cell.variableDropdownMetadata?.copy(
          variableName = newVarName,
          variableValue = newVal,
          options = newOptions,
          multiSelect = newMultiSelect
        )
      },
      onCancel = {},
      anchorComponent = anchorComponent,
      anchorPoint = anchorPoint
    )
  }

  // Turns an option into a valid Python enum member name.
  private fun sanitize(opt: String): String {
    // Example: "2nd choice" uppercases to "2ND CHOICE", the space becomes "_", and the leading
    // digit gets a "_" prefix, giving "_2ND_CHOICE".
    val s = opt.uppercase().replace(Regex("[^\\p{L}\\p{Nd}_]"), "_")
    return if (s.firstOrNull()?.isDigit() == true) "_$s" else s
  }

  // Checks that a name is a valid Python identifier.
  private fun isIdentifier(name: String): Boolean =
    Regex("[\\p{L}_][\\p{L}\\p{Nd}_]*").matches(name)

  // Renders a value as a double-quoted Python string literal.
  private fun pyString(value: String): String = buildString {
    append('"')
    // Only backslash, double quote, newline and carriage return are escaped; a"b becomes "a\"b".
    for (c in value) {
      when (c) {
        '\\' -> append("\\\\")
        '"' -> append("\\\"")
        '\n' -> append("\\n")
        '\r' -> append("\\r")
        else -> append(c)
      }
    }
    append('"')
  }
}
