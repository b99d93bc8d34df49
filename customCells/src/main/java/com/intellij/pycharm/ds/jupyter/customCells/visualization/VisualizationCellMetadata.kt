/*
 * Reads and writes a visualization cell's Vega-Lite spec text and data frame name under the
 * visualization metadata key.
 */
package com.intellij.pycharm.ds.jupyter.customCells.visualization

import com.intellij.jupyter.core.jackson
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell

private const val VISUALIZATION_METADATA_KEY = "visualization"

/** [vegaSpec]: a Vega-Lite spec as JSON text; [variableName]: the kernel's data frame it draws. */
data class VisualizationCellMetadata(val vegaSpec: String?, val variableName: String?)

fun getVisualizationMetadataOrDefault(cell: JupyterCell): VisualizationCellMetadata {
  val metadata = cell.getMetadata(VISUALIZATION_METADATA_KEY)
  /**
   * A missing entry, a missing key or a non-text value reads as null.
   */
  return VisualizationCellMetadata(metadata?.get("vega_spec")?.textValue(), metadata?.get("python_variable_name")?.textValue())
}

fun JupyterCell.setVisualizationMetadata(metadata: VisualizationCellMetadata) {
  // Null values are written as JSON nulls, which read back as null.
  setMetadata(VISUALIZATION_METADATA_KEY, jackson.createObjectNode()
    .put("vega_spec", metadata.vegaSpec)
    .put("python_variable_name", metadata.variableName))
}
