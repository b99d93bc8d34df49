package com.intellij.pycharm.ds.jupyter.customCells.variable.number.metadata

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

import org.jetbrains.annotations.Nls

/**
 * Null fields are left out of the JSON instead of being written as null, and keys are written in
 * alphabetical order.
 */
@JsonPropertyOrder(alphabetic = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class JupyterVariableCellNumberMetadata(

  @Nls @JsonProperty("python_variable_name") val variableName: String? = "",

  @JsonProperty("python_variable_value") val variableValue: Number? = 0.0,

  @JsonProperty("increment_value") val incrementValue: Double = 1.0
) {

  companion object {
    /**
     * Same string as the metadata key used by the cell accessor.
     */
    const val KEY: String = "number"
  }
}
