/*
 * Stores a variable cell's name and value as JSON in the cell's metadata. A data class gives the
 * shape of the stored value. A private delegated property converts between that class and the JSON
 * node under KEY using the shared jackson mapper. Three internal functions expose a plain read, a
 * read with a default, and a write or removal.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.text.metadata

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder
import com.fasterxml.jackson.databind.JsonNode
import com.intellij.jupyter.core.jackson
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

import org.jetbrains.annotations.Nls

/**
 * Null fields are left out and keys are sorted, so name "x" with a null value serializes as
 * {"python_variable_name":"x"}. The default instance writes both keys as empty strings.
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
    const val KEY = "text"
  }
}

// Stored as JSON in the cell metadata under JupyterVariableCellTextMetadata.KEY
private var JupyterCell.textMetadata: JupyterVariableCellTextMetadata? by object : ReadWriteProperty<JupyterCell, JupyterVariableCellTextMetadata?> {
  override fun getValue(thisRef: JupyterCell, property: KProperty<*>): JupyterVariableCellTextMetadata? {
    val jsonNode = thisRef.getMetadata(JupyterVariableCellTextMetadata.KEY)
    return jackson.treeToValue(jsonNode, JupyterVariableCellTextMetadata::class.java)
  }

  override fun setValue(thisRef: JupyterCell, property: KProperty<*>, value: JupyterVariableCellTextMetadata?) {
    // Assigning null deletes the metadata entry instead of storing an empty node.
    if (value == null) {
      thisRef.removeMetadata(JupyterVariableCellTextMetadata.KEY)
    }
    else {
      val node = jackson.valueToTree<JsonNode>(value)
      thisRef.setMetadata(JupyterVariableCellTextMetadata.KEY, node)
    }
  }
}

/**
 * When nothing is stored, this falls back to an instance whose name and value are both empty
 * strings.
 */
internal fun JupyterCell.getVariableTextMetadataOrDefault() = textMetadata ?: JupyterVariableCellTextMetadata()

internal fun JupyterCell.getVariableTextMetadata() = textMetadata

internal fun JupyterCell.setVariableTextMetadata(value: JupyterVariableCellTextMetadata?) { textMetadata = value }
