/*
 * Stores the number variable cell's settings as JSON under the "number" key of a Jupyter cell's
 * metadata. Jackson maps the data class with alphabetical keys and leaves out null fields, and a
 * private delegated property converts between the class and the JSON tree on every read and write.
 * Code outside this file reaches the metadata only through the three internal functions, which
 * read it, write it, or read it with a fallback to defaults.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.number.metadata

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder
import com.intellij.jupyter.core.jackson
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

import org.jetbrains.annotations.Nls

@JsonPropertyOrder(alphabetic = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class JupyterVariableCellNumberMetadata(

  @Nls @JsonProperty("python_variable_name") val variableName: String? = "",

  @JsonProperty("python_variable_value") val variableValue: Number? = 0.0,

  @JsonProperty("increment_value") val incrementValue: Double = 1.0
) {

  companion object {
    const val KEY: String = "number"
  }
}

private val variableNumberMetadataDelegate = object : ReadWriteProperty<JupyterCell, JupyterVariableCellNumberMetadata?> {
  override fun getValue(thisRef: JupyterCell, property: KProperty<*>): JupyterVariableCellNumberMetadata? {
    return jackson.treeToValue(thisRef.getMetadata(JupyterVariableCellNumberMetadata.KEY), JupyterVariableCellNumberMetadata::class.java)
  }

  // Assigning null deletes the key instead of storing a JSON null.
  override fun setValue(thisRef: JupyterCell, property: KProperty<*>, value: JupyterVariableCellNumberMetadata?) {
    if (value == null) {
      thisRef.removeMetadata(JupyterVariableCellNumberMetadata.KEY)
    }
    else {
      thisRef.setMetadata(JupyterVariableCellNumberMetadata.KEY, jackson.valueToTree(value))
    }
  }
}

private var JupyterCell.numberMetadata: JupyterVariableCellNumberMetadata? by variableNumberMetadataDelegate

/**
 * Falls back to an empty name, value 0.0 and increment 1.0, without storing that default in the
 * cell.
 */
internal fun JupyterCell.getVariableNumberMetadataOrDefault(): JupyterVariableCellNumberMetadata =
  numberMetadata ?: JupyterVariableCellNumberMetadata()

internal fun JupyterCell.getVariableNumberMetadata() = numberMetadata

internal fun JupyterCell.setVariableNumberMetadata(value: JupyterVariableCellNumberMetadata?) { numberMetadata = value }
