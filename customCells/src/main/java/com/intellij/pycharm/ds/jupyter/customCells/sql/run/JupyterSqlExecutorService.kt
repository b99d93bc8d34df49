/*
 * Runs a SQL cell's query on a configured database, on the IO dispatcher, and answers with Python
 * for the kernel to run. Column labels and rows are read whole, sent as JSON and rebuilt in the
 * kernel into a pandas data frame kept in the cell's variable. A database error becomes code that
 * raises its message instead.
 */
package com.intellij.pycharm.ds.jupyter.customCells.sql.run

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.jupyter.core.jackson
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterCodeWrapper
import com.intellij.openapi.components.Service
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.sql.DriverManager
import java.sql.SQLException

@Service(Service.Level.PROJECT)
class JupyterSqlExecutorService {
  /** Python that keeps the result of [sql], run as given on the data source, in the variable, or that raises the database's error. */
  suspend fun processSqlRequest(
    dataSource: LocalDataSource, sql: String, data: JupyterDBSqlTaskData,
    notebookVirtualFile: BackedNotebookVirtualFile, config: JupyterSqlDataConsumerConfig,
  ): String? = withContext(Dispatchers.IO) {
    val columns = mutableListOf<String>()
    val rows = mutableListOf<List<Any?>>()
    try {
      DriverManager.getConnection(dataSource.url, dataSource.username, dataSource.password).use { connection ->
        connection.createStatement().use { statement ->
          statement.fetchSize = config.fetchSize
          // execute is true only when the first result is a result set; otherwise the variable
          // gets an empty frame with no columns.
          if (statement.execute(sql)) statement.resultSet.use { result ->
            (1..result.metaData.columnCount).mapTo(columns) { result.metaData.getColumnLabel(it) }
            while (result.next()) rows += columns.indices.map { i ->
              result.getObject(i + 1).let { if (it == null || it is Number || it is Boolean || it is String) it else it.toString() }
            }
          }
        }
      }
    }
    catch (e: SQLException) {
      return@withContext JupyterCodeWrapper.raisePythonException(e.message ?: e.toString())
    }
    val frame = "_pd.DataFrame(_json.loads(${literal(jackson.writeValueAsString(rows))}), columns=${jackson.writeValueAsString(columns)})"
    generateDataFrameAssignment(data.variableName, frame)
  }
}
