/*
 * Runs a notebook SQL cell by turning its SQL text into Python code and running that code on the
 * kernel as an ordinary cell task. doExecuteTask checks the project, the cell pointer and blank
 * input, then createPythonCode reads the cell's SQL metadata. With a data source name, the query
 * goes through JupyterSqlExecutorService; without one, generateSqlToDataFrame builds the code.
 * Errors are returned as Python code that raises an exception, so they appear in the cell output
 * when the kernel runs it.
 */
package com.intellij.pycharm.ds.jupyter.customCells.sql.run

import com.intellij.database.dataSource.DataSourceFun
import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.jupyter.core.executor.JupyterCellTask
import com.intellij.jupyter.core.executor.kernel.JupyterKernelCellTask
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterCodeWrapper
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterExecutionTask
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterTaskExecutorResult
import com.intellij.notebooks.visualization.NotebookCellLines
import com.intellij.notebooks.visualization.NotebookIntervalPointer
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.pycharm.ds.jupyter.customCells.JupyterCustomCellsBundle
import com.intellij.pycharm.ds.jupyter.customCells.sql.fus.DSSQLCellDataProviderCollector
import com.intellij.pycharm.ds.jupyter.customCells.sql.metadata.getSqlMetadataOrDefault

open class JupyterSqlTask(
  notebookVirtualFile: BackedNotebookVirtualFile,
  project: Project,
  override val cellPointer: NotebookIntervalPointer,
  val sqlCode: String,
) : JupyterExecutionTask(notebookVirtualFile, project), JupyterCellTask {
  /**
   * Returns Aborted if the project is gone or the cell pointer no longer resolves. Blank SQL, or
   * blank generated code, counts as success and never reaches the kernel.
   */
  override suspend fun doExecuteTask(): JupyterTaskExecutorResult {
    val project = this.project ?: return JupyterTaskExecutorResult.Aborted
    val interval = cellPointer.get() ?: return JupyterTaskExecutorResult.Aborted
    if (sqlCode.isBlank()) return JupyterTaskExecutorResult.FinishedSuccessfully
    val pythonCode = createPythonCode(interval, project)
    if (pythonCode.isBlank()) return JupyterTaskExecutorResult.FinishedSuccessfully
    return runPythonTask(pythonCode)
  }

  private suspend fun createPythonCode(interval: NotebookCellLines.Interval, project: Project): String {
    val cell = notebookVirtualFile.notebook.getCell(interval.ordinal)
    val sqlMetadata = cell.getSqlMetadataOrDefault()
    val dataSourceName = sqlMetadata.dataSourceName
    // A missing variable name does not abort the task; it yields raise-code, so the message shows
    // up as a Python error in the cell.
    val variableName = sqlMetadata.variableName ?: return createError(JupyterCustomCellsBundle.message("jupyter.sql.data.source.selection.error.no.variable.name"))
    val data = if (dataSourceName == null) {
      // Both branches stamp their data with a new value from the notebook's shared SQL time
      // generator.
      JupyterDataFrameSqlTaskData(variableName, getJupyterSqlData(notebookVirtualFile).time.generateNew())
    }
    else {
      val source = findDataBaseByName(project, sqlMetadata.dataSourceName)
      if (source == null) {
        return createError(JupyterCustomCellsBundle.message("jupyter.sql.data.source.selection.error", dataSourceName))
      }
      JupyterDBSqlTaskData(source, variableName, getJupyterSqlData(notebookVirtualFile).time.generateNew())
    }
    // Logs only the data's class, which tells apart database runs from runs with no data source.
    DSSQLCellDataProviderCollector.logSqlCellStarted(data.javaClass)
    return when (data) {
      is JupyterDBSqlTaskData -> {
        // A null result from processSqlRequest becomes "", which doExecuteTask treats as success
        // with nothing to run.
        val localDataSource = DataSourceFun.getLocalDataSource(data.dataSource) ?: return createError("no localDataSource")
        val service = (project as ComponentManagerEx).getServiceAsync(JupyterSqlExecutorService::class.java)
        service.processSqlRequest(
          localDataSource, sqlCode, data, notebookVirtualFile, getDataConsumerConfig()
        ) ?: ""
      }

      is JupyterDataFrameSqlTaskData -> {
        generateSqlToDataFrame(sqlCode, data.variableName)
      }
    }
  }

  /**
   * The project!! here depends on doExecuteTask having already returned Aborted when the project
   * is null.
   */
  private suspend fun runPythonTask(pythonCode: String): JupyterTaskExecutorResult =
    JupyterKernelCellTask(cellPointer, notebookVirtualFile, project!!, pythonCode).doExecuteTask()

  private fun createError(errorMessage: String): String =
    JupyterCodeWrapper.raisePythonException(errorMessage)

  /**
   * Subclasses can override this to pass a different consumer config to processSqlRequest.
   */
  protected open fun getDataConsumerConfig(): JupyterSqlDataConsumerConfig = JupyterSqlDataConsumerConfig.getDefaultConfig()
}
