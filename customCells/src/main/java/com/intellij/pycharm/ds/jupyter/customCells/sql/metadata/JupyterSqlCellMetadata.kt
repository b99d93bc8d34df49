/*
 * Stores a SQL cell's data source name and result variable in the cell's metadata under the sql
 * key, as JSON with alphabetic keys and null fields left out. Reading falls back to an all-null
 * value, which means the query runs over the kernel's data frames with no variable set.
 */
package com.intellij.pycharm.ds.jupyter.customCells.sql.metadata

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder
import com.intellij.jupyter.core.jackson
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell

/** A null data source name means the query runs over the kernel's data frames. */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(alphabetic = true)
internal data class JupyterSqlCellMetadata(
  @JsonProperty("data_source_name") val dataSourceName: String? = null,
  @JsonProperty("python_variable_name") val variableName: String? = null,
) {
  companion object {
    const val KEY = "sql"
  }
}

internal fun JupyterCell.getSqlMetadataOrDefault() =
  getMetadata(JupyterSqlCellMetadata.KEY)?.let { jackson.treeToValue(it, JupyterSqlCellMetadata::class.java) } ?: JupyterSqlCellMetadata()

internal fun JupyterCell.setSqlMetadata(metadata: JupyterSqlCellMetadata) = setMetadata(JupyterSqlCellMetadata.KEY, jackson.valueToTree(metadata))
