/*
 * Stores a checkbox cell's variable name and boolean value in the cell's metadata under the
 * checkbox key, as alphabetic JSON.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.checkbox.metadata

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder
import com.intellij.jupyter.core.jackson
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell

/**
 * Only null fields are left out, so the default empty name is still written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(alphabetic = true)
data class JupyterVariableCellCheckboxMetadata(
  @JsonProperty("python_variable_name")
  val variableName: String? = "",
  @JsonProperty("python_variable_value")
  val variableValue: Boolean = false
) {

  companion object {
    const val KEY = "checkbox"
  }
}

internal fun JupyterCell.getVariableCheckboxMetadata(): JupyterVariableCellCheckboxMetadata? =
  jackson.treeToValue(getMetadata(JupyterVariableCellCheckboxMetadata.KEY), JupyterVariableCellCheckboxMetadata::class.java)

/**
 * Falls back to an empty name and false when the read gives null.
 */
internal fun JupyterCell.getVariableCheckboxMetadataOrDefault() = getVariableCheckboxMetadata() ?: JupyterVariableCellCheckboxMetadata()

internal fun JupyterCell.setVariableCheckboxMetadata(value: JupyterVariableCellCheckboxMetadata?) {
  // Null removes the whole checkbox entry instead of storing a null value.
  if (value == null) removeMetadata(JupyterVariableCellCheckboxMetadata.KEY)
  else setMetadata(JupyterVariableCellCheckboxMetadata.KEY, jackson.valueToTree(value))
}
