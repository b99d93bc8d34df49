/*
 * Regenerates the chart spec stored in a visualization cell's metadata from the current contents
 * of a dataframe held by the Jupyter kernel. doExecuteTask reads the cell's variable name and
 * spec, then runs two silent kernel commands in turn: one for the table's info and one for its raw
 * rows. Each helper returns a pair of a parsed value and a task result, and any non-success result
 * stops the chain and is returned as is. Only when both parses succeed does
 * updateVisualizationData build a DataFrame, embed it into the spec and write the new spec back
 * into the cell.
 */
package com.intellij.pycharm.ds.jupyter.customCells.visualization.run

import com.intellij.charts.dataframe.DataFrame
import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.jupyter.core.executor.JupyterCellTask
import com.intellij.jupyter.core.executor.kernel.JupyterKernelSilentTask
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterExecutionTask
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterTaskExecutorResult
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.jupyter.core.jupyter.nbformat.getCellByPointer
import com.intellij.jupyter.core.jupyter.variables.JupyterVariableDisplayOutputTransformer
import com.intellij.notebooks.visualization.NotebookIntervalPointer
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.pycharm.ds.jupyter.customCells.visualization.VisualizationCellMetadata
import com.intellij.pycharm.ds.jupyter.customCells.visualization.getVisualizationMetadataOrDefault
import com.intellij.pycharm.ds.jupyter.customCells.visualization.setVisualizationMetadata
import com.intellij.pycharm.ds.jupyter.customCells.visualization.letsPlot.LetsPlotEDAViewer
import com.intellij.pycharm.ds.jupyter.customCells.visualization.letsPlot.LetsPlotGridModelUtil
import com.intellij.scientific.py.tables.commands.parseDynamicDataFrameInfo
import com.intellij.scientific.py.tables.commands.parseTableHtmlToData
import com.intellij.scientific.tables.api.DSDataFrameInfo
import com.intellij.scientific.tables.api.DSTableDataType
import com.intellij.scientific.tables.api.DSTableRawData
import com.intellij.scientific.tables.api.DataId

import java.util.concurrent.CancellationException

class JupyterVisualizationCellBuildTask(
  override val cellPointer: NotebookIntervalPointer,
  notebookVirtualFile: BackedNotebookVirtualFile,
  project: Project,
) : JupyterExecutionTask(notebookVirtualFile, project), JupyterCellTask {

  override suspend fun doExecuteTask(): JupyterTaskExecutorResult {
    val project = this.project ?: return JupyterTaskExecutorResult.Aborted
    val cell = getCellByPointer(notebookVirtualFile.notebook, cellPointer) ?: return JupyterTaskExecutorResult.Aborted
    val cellMetadata = getVisualizationMetadataOrDefault(cell)

    val variableName = cellMetadata.variableName
    val vegaSpec = cellMetadata.vegaSpec
    // A cell without a chosen variable or spec has nothing to rebuild, so this counts as success
    // and no kernel command is sent.
    if (variableName == null || vegaSpec == null) return JupyterTaskExecutorResult.FinishedSuccessfully

    // Info is fetched before raw data, so a failure here avoids the second kernel round trip; both
    // values are needed to build the DataFrame.
    val (dfInfo, tableInfoTaskResult) = calculateTableInfo(project, variableName)
    if (tableInfoTaskResult !is JupyterTaskExecutorResult.FinishedSuccessfully) return tableInfoTaskResult
    // calculateTableInfo only pairs success with non-null info, so this elvis just narrows the
    // type.
    val dsInfo = dfInfo ?: return tableInfoTaskResult

    val (rawData, rawDataTaskResult) = calculateTableRawData(project, variableName)
    if (rawDataTaskResult !is JupyterTaskExecutorResult.FinishedSuccessfully) return rawDataTaskResult
    // As with the info, success always comes with non-null raw data here.
    val dsRawData = rawData ?: return rawDataTaskResult

    updateVisualizationData(cell, vegaSpec, variableName, dsInfo, dsRawData, project)

    return JupyterTaskExecutorResult.FinishedSuccessfully
  }

  private suspend fun updateVisualizationData(
    cell: JupyterCell,
    vegaSpec: @NlsSafe String,
    variableName: @NlsSafe String,
    dsInfo: DSDataFrameInfo,
    dsRawData: DSTableRawData,
    project: Project,
  ) {
    val data = VisualizationCellCollectTaskData(cell, vegaSpec, variableName, dsInfo, dsRawData, cellPointer)
    val dataFrame = LetsPlotGridModelUtil.buildDataFrame(dsRawData, dsInfo)
    val newVegaSpec = LetsPlotEDAViewer.replaceJsonDataWithDataFrame(data.vegaSpec, dataFrame)

    // The variable name is kept, so the next run can rebuild the spec from the same kernel
    // variable.
    data.cell.setVisualizationMetadata(VisualizationCellMetadata(newVegaSpec, data.variableName))

    updateVisualizationCell(cell = data.cell, project = project)
  }

  /**
   * Runs the info command silently in the kernel and parses only the last output. The display
   * transformer returning null and the parser throwing both become Failed results instead of
   * exceptions.
   */
  private suspend fun calculateTableInfo(project: Project, variableName: String): Pair<DSDataFrameInfo?, JupyterTaskExecutorResult> {
    val tableInfoCode = LetsPlotGridModelUtil.getCommandForDsInfo(variableName, project, notebookVirtualFile.file)
    val tableInfoTask = JupyterKernelSilentTask(tableInfoCode, notebookVirtualFile, project)
    val tableInfoTaskResult = tableInfoTask.doExecuteTask()
    if (tableInfoTaskResult !is JupyterTaskExecutorResult.FinishedSuccessfully) return null to tableInfoTaskResult
    val tableInfoResult = JupyterVariableDisplayOutputTransformer.transformOutput(tableInfoTask.output.outputs.last())
                          ?: return null to JupyterTaskExecutorResult.Failed("Cannot parse table info")

    // The info is always parsed as a pandas data frame, whatever the variable actually holds.
    val dataFrameType = DSTableDataType.PANDAS_DATA_FRAME
    val info = try {
      parseDynamicDataFrameInfo(tableInfoResult, dataFrameType)
    } catch (t: CancellationException) {
      throw t
    } catch (t: Throwable) {
      Logger.getInstance(JupyterVisualizationCellBuildTask::class.java).warn("Failed to parse table info", t)
      return null to JupyterTaskExecutorResult.Failed("Cannot parse table info: " + t.message)
    }
    // The parsed info gets the same table type that was used for parsing.
    info.tableType = dataFrameType
    return info to JupyterTaskExecutorResult.FinishedSuccessfully
  }

  private suspend fun calculateTableRawData(project: Project, variableName: String): Pair<DSTableRawData?, JupyterTaskExecutorResult> {
    // The upload command is built for the same variable with the fixed arguments 0 and 10000.
    val tableDataCode = LetsPlotGridModelUtil.getCommandForUploadData(variableName, 0, 10000, project, notebookVirtualFile.file)
    val tableDataTask = JupyterKernelSilentTask(tableDataCode, notebookVirtualFile, project)
    val tableDataTaskResult = tableDataTask.doExecuteTask()

    if (tableDataTaskResult !is JupyterTaskExecutorResult.FinishedSuccessfully) return null to tableDataTaskResult
    // Unlike the info step, an empty output list or a null copy text is handled here and reported
    // as Failed.
    val dataOutput = tableDataTask.output.outputs.lastOrNull()?.textForCopy ?: return null to JupyterTaskExecutorResult.Failed(
      "Cannot parse table data")

    val dsRawData = try {
      // The kernel output is parsed as HTML, with a new DataId for each run.
      parseTableHtmlToData(DataId(), dataOutput)
    } catch (t: CancellationException) {
      throw t
    } catch (t: Throwable) {
      Logger.getInstance(JupyterVisualizationCellBuildTask::class.java).warn("Failed to parse html to data", t)
      return null to JupyterTaskExecutorResult.Failed("Failed to parse html to data: " + t.message)
    }

    // At this point tableDataTaskResult is FinishedSuccessfully, so the caller's success check
    // passes.
    return dsRawData to tableDataTaskResult
  }

}
