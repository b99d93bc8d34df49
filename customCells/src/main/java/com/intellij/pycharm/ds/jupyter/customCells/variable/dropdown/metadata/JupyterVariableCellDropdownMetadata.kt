/*
 * Stores a dropdown cell's variable name, options, selected values and multi-select flag under the
 * dropdown metadata key, as alphabetic JSON without null fields. The extension property reads and
 * writes the whole entry, and assigning null removes it. The OrDefault form falls back to an empty
 * name, no options, nothing selected and single choice.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.dropdown.metadata

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder
import com.intellij.jupyter.core.jackson
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(alphabetic = true)
data class JupyterVariableCellDropdownMetadata(
  @JsonProperty("python_variable_name")
  val variableName: String? = "",
  @JsonProperty("python_variable_value")
  val variableValue: List<String>? = emptyList(),
  @JsonProperty("options")
  val options: List<String> = emptyList(),
  @JsonProperty("multi_select")
  val multiSelect: Boolean? = false
) {

  companion object {
    const val KEY = "dropdown"
  }
}

/**
 * Each write replaces the whole entry, so callers copy the current value to change one field.
 */
internal var JupyterCell.variableDropdownMetadata: JupyterVariableCellDropdownMetadata?
  get() = jackson.treeToValue(getMetadata(JupyterVariableCellDropdownMetadata.KEY), JupyterVariableCellDropdownMetadata::class.java)
  set(value) {
    if (value == null) removeMetadata(JupyterVariableCellDropdownMetadata.KEY)
    else setMetadata(JupyterVariableCellDropdownMetadata.KEY, jackson.valueToTree(value))
  }

internal val JupyterCell.variableDropdownMetadataOrDefault: JupyterVariableCellDropdownMetadata
  get() = variableDropdownMetadata ?: JupyterVariableCellDropdownMetadata()
