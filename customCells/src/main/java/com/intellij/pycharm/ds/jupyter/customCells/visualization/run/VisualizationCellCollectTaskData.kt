/*
 * Carries what a visualization cell run gathers: the cell and its pointer, the spec and the
 * variable, plus the data frame's column info and raw rows.
 */
package com.intellij.pycharm.ds.jupyter.customCells.visualization.run

import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.notebooks.visualization.NotebookIntervalPointer
import com.intellij.scientific.tables.api.DSDataFrameInfo
import com.intellij.scientific.tables.api.DSTableRawData

data class VisualizationCellCollectTaskData(
  val cell: JupyterCell,
  val vegaSpec: String,
  val variableName: String,
  val dsInfo: DSDataFrameInfo,
  val dsRawData: DSTableRawData,
  val cellPointer: NotebookIntervalPointer,
)
