package com.intellij.pycharm.ds.jupyter.customCells.sql.run

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterCodeWrapper
import com.intellij.openapi.components.Service
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.sql.DriverManager
import java.sql.SQLException

@Service(Service.Level.PROJECT)
class JupyterSqlExecutorService {
  /**
   * Runs [sql] as given on the data source and returns Python that builds its result as a data frame
   * in the task's variable (an empty one for a statement without a result set), or Python that
   * raises the database's error.
   */
  suspend fun processSqlRequest(
    dataSource: LocalDataSource,
    sql: String,
    data: JupyterDBSqlTaskData,
    notebookVirtualFile: BackedNotebookVirtualFile,
    config: JupyterSqlDataConsumerConfig,
  ): String? = withContext(Dispatchers.IO) {
    val columns = mutableListOf<String>()
    val rows = mutableListOf<List<Any?>>()
    try {
      DriverManager.getConnection(dataSource.url, dataSource.username, dataSource.password).use { connection ->
        connection.createStatement().use { statement ->
          statement.fetchSize = config.fetchSize
          if (statement.execute(sql)) statement.resultSet.use { result ->
            val meta = result.metaData
            (1..meta.columnCount).mapTo(columns) { meta.getColumnLabel(it) }
            while (result.next()) {
              rows += columns.indices.map { i ->
                when (val value = result.getObject(i + 1)) {
                  null, is Number, is Boolean, is String -> value
                  else -> value.toString()
                }
              }
            }
          }
        }
      }
    }
    catch (e: SQLException) {
      return@withContext JupyterCodeWrapper.raisePythonException(e.message ?: e.toString())
    }
    generateDataFrameAssignment(data.variableName, generateDataFrame(columns, rows))
  }
}
