package com.intellij.pycharm.ds.jupyter.customCells.visualization.letsPlot

import com.fasterxml.jackson.databind.node.ObjectNode
import com.intellij.charts.dataframe.DataFrame
import com.intellij.jupyter.core.jackson

object LetsPlotEDAViewer {
  /** The spec's top-level data, whatever it was, becomes the frame's rows as inline values. */
  fun replaceJsonDataWithDataFrame(vegaSpec: String, dataFrame: DataFrame): String {
    val spec = jackson.readTree(vegaSpec) as ObjectNode
    val rows = (0 until dataFrame.rowCount).map { row -> dataFrame.columns.mapValues { it.value[row] } }
    spec.putObject("data").replace("values", jackson.valueToTree(rows))
    return jackson.writeValueAsString(spec)
  }
}
