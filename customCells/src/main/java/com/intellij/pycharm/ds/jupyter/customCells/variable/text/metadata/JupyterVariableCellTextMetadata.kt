package com.intellij.pycharm.ds.jupyter.customCells.variable.text.metadata

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

import org.jetbrains.annotations.Nls

/**
 * Null fields are left out of the JSON and keys are written alphabetically.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(alphabetic = true)
data class JupyterVariableCellTextMetadata(
  @JsonProperty("python_variable_name")
  @Nls val variableName: String? = "",
  @JsonProperty("python_variable_value")
  val variableValue: String? = ""
) {

  companion object {
    /**
     * Key of this object inside the cell metadata.
     */
    const val KEY = "text"
  }
}
