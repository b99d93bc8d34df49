package com.intellij.pycharm.ds.jupyter.customCells.sql.run

import com.intellij.database.dataSource.LocalDataSourceManager
import com.intellij.database.dataSource.RawDataSource
import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.openapi.project.Project
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger

data class JupyterDataFrameSqlTaskData(override val variableName: String, override val creationTime: Int) : JupyterSqlTaskData

data class JupyterDBSqlTaskData(val dataSource: RawDataSource, override val variableName: String, override val creationTime: Int) : JupyterSqlTaskData

class JupyterSqlTime {
  private val last = AtomicInteger()

  fun generateNew(): Int = last.incrementAndGet()
}

/**
 * The SQL state of one notebook: its own run counter.
 */
class JupyterSqlData {
  val time = JupyterSqlTime()
}

private val sqlData = WeakHashMap<BackedNotebookVirtualFile, JupyterSqlData>()

fun getJupyterSqlData(file: BackedNotebookVirtualFile): JupyterSqlData = synchronized(sqlData) { sqlData.getOrPut(file) { JupyterSqlData() } }

fun findDataBaseByName(project: Project, name: String): RawDataSource? =
  LocalDataSourceManager.getInstance(project).dataSources.firstOrNull { it.name == name }

/**
 * How the result rows are fetched from the data source.
 */
data class JupyterSqlDataConsumerConfig(val fetchSize: Int) {
  companion object {
    fun getDefaultConfig() = JupyterSqlDataConsumerConfig(fetchSize = 500)
  }
}
