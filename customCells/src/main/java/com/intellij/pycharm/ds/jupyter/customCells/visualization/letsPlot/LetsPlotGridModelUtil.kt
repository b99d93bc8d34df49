package com.intellij.pycharm.ds.jupyter.customCells.visualization.letsPlot

import com.intellij.charts.dataframe.DataFrame
import com.intellij.jupyter.core.jackson
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.scientific.tables.api.DSDataFrameInfo
import com.intellij.scientific.tables.api.DSTableRawData

object LetsPlotGridModelUtil {
  /** Prints `{"columns": [[name, dtype], ...]}` for the data frame named [variableName]. */
  fun getCommandForDsInfo(variableName: String, project: Project, file: VirtualFile): String =
    withDataFrame(variableName, "print(__json.dumps({'columns': [[str(c), str(t)] for c, t in frame.dtypes.items()]}))")

  /** Prints the rows [from] until [to] of the data frame named [variableName] as an HTML table, floats in full. */
  fun getCommandForUploadData(variableName: String, from: Int, to: Int, project: Project, file: VirtualFile): String =
    withDataFrame(variableName, "print(frame.iloc[$from:$to].to_html(index=False, float_format=lambda v: repr(float(v))))")

  /**
   * Looks the name up in the kernel's namespace (it is never run as code) and fails with the
   * kernel's error unless it holds a pandas data frame; warnings are kept out of the output.
   */
  private fun withDataFrame(variableName: String, body: String): String = """
    |def __visualization_command(name):
    |    import json as __json, pandas, warnings
    |    if name not in globals():
    |        raise NameError(f"name {name!r} is not defined")
    |    frame = globals()[name]
    |    if not isinstance(frame, pandas.DataFrame):
    |        raise TypeError(f"{name!r} is a {type(frame).__name__}, not a pandas DataFrame")
    |    with warnings.catch_warnings():
    |        warnings.simplefilter("ignore")
    |        $body
    |try:
    |    __visualization_command(${jackson.writeValueAsString(variableName)})
    |finally:
    |    del __visualization_command
    """.trimMargin()

  /** Cells become numbers, booleans or text by their column's dtype; a missing number becomes null. */
  fun buildDataFrame(rawData: DSTableRawData, info: DSDataFrameInfo): DataFrame =
    DataFrame(info.columns.withIndex().associate { (index, column) ->
      val dtype = column.second.lowercase()
      column.first to rawData.rows.map { row ->
        val text = row[index]
        when {
          dtype.startsWith("int") || dtype.startsWith("uint") -> text.toLongOrNull()
          dtype.startsWith("float") -> text.toDoubleOrNull()?.takeIf { it.isFinite() }
          dtype == "bool" || dtype == "boolean" -> if (text == "True" || text == "False") text == "True" else null
          else -> text
        }
      }
    })
}
