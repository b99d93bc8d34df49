package com.intellij.pycharm.ds.jupyter.customCells.visualization.run

import com.intellij.jupyter.core.jackson
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.jupyter.core.jupyter.nbformat.JupyterOutput
import com.intellij.openapi.project.Project
import com.intellij.pycharm.ds.jupyter.customCells.visualization.getVisualizationMetadataOrDefault

/**
 * Shows the cell's stored spec as its only output, under the Vega-Lite mime type of the spec's
 * `$schema` version (v5 when it names none); replacing the outputs tells the notebook the cell changed.
 */
fun updateVisualizationCell(cell: JupyterCell, project: Project) {
  val spec = getVisualizationMetadataOrDefault(cell).vegaSpec ?: return
  val specJson = jackson.readTree(spec)
  val version = Regex("vega-lite/(v\\d+)").find(specJson["\$schema"]?.asText().orEmpty())?.groupValues?.get(1) ?: "v5"
  val output = jackson.createObjectNode().put("output_type", "display_data")
  output.putObject("data").put("text/plain", spec).replace("application/vnd.vegalite.$version+json", specJson)
  output.putObject("metadata")
  cell.outputs = listOf(JupyterOutput(output))
}
