package com.intellij.pycharm.ds.jupyter.customCells.variable.text.metadata

import com.intellij.jupyter.core.jackson
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell

import com.fasterxml.jackson.databind.JsonNode

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Stored as JSON in the cell metadata under JupyterVariableCellTextMetadata.KEY
private var JupyterCell.textMetadata: JupyterVariableCellTextMetadata? by object : ReadWriteProperty<JupyterCell, JupyterVariableCellTextMetadata?> {
  override fun getValue(thisRef: JupyterCell, property: KProperty<*>): JupyterVariableCellTextMetadata? {
    // A cell without this key gives a null node here.
    val jsonNode = thisRef.getMetadata(JupyterVariableCellTextMetadata.KEY) as JsonNode?
    return jackson.treeToValue(jsonNode, JupyterVariableCellTextMetadata::class.java)
  }

  override fun setValue(thisRef: JupyterCell, property: KProperty<*>, value: JupyterVariableCellTextMetadata?) {
    // Assigning null deletes the key instead of storing a JSON null.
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
 * Falls back to empty-string name and value when the cell has no such metadata.
 */
internal fun JupyterCell.getVariableTextMetadataOrDefault() = textMetadata ?: JupyterVariableCellTextMetadata()

internal fun JupyterCell.getVariableTextMetadata() = textMetadata

internal fun JupyterCell.setVariableTextMetadata(value: JupyterVariableCellTextMetadata?) { textMetadata = value }
