@file:JvmName("JupyterVariableCellNumberMetadataKt")

package com.intellij.pycharm.ds.jupyter.customCells.variable.number.metadata

import com.intellij.jupyter.core.jackson
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

private const val metadataKey = "number"

private val variableNumberMetadataDelegate = object : ReadWriteProperty<JupyterCell, JupyterVariableCellNumberMetadata?> {
  override fun getValue(thisRef: JupyterCell, property: KProperty<*>): JupyterVariableCellNumberMetadata? {
    // Each read deserializes a new object from the cell's JSON, so changes reach the cell only
    // through assignment.
    return jackson.treeToValue(thisRef.getMetadata(metadataKey), JupyterVariableCellNumberMetadata::class.java)
  }

  override fun setValue(thisRef: JupyterCell, property: KProperty<*>, value: JupyterVariableCellNumberMetadata?) {
    // Assigning null removes the key from the cell instead of storing a JSON null.
    if (value == null) {
      thisRef.removeMetadata(metadataKey)
    }
    else {
      thisRef.setMetadata(metadataKey, jackson.valueToTree(value))
    }
  }
}

private var JupyterCell.numberMetadata: JupyterVariableCellNumberMetadata? by variableNumberMetadataDelegate

/**
 * The default is returned without being written to the cell.
 */
internal fun JupyterCell.getVariableNumberMetadataOrDefault(): JupyterVariableCellNumberMetadata =
  numberMetadata ?: JupyterVariableCellNumberMetadata()

internal fun JupyterCell.getVariableNumberMetadata() = numberMetadata

internal fun JupyterCell.setVariableNumberMetadata(value: JupyterVariableCellNumberMetadata?) { numberMetadata = value }
