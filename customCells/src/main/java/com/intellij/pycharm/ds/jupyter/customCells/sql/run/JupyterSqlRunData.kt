/*
 * Keeps per-notebook SQL state and the task records a SQL cell run carries. Each notebook file
 * maps to one JupyterSqlData, whose counter hands out increasing creation times. The map is weak
 * and is guarded by its own lock, so an entry may be dropped once its file is no longer strongly
 * held.
 */
package com.intellij.pycharm.ds.jupyter.customCells.sql.run

import com.intellij.database.dataSource.LocalDataSourceManager
import com.intellij.database.dataSource.RawDataSource
import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.openapi.project.Project
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger

data class JupyterDataFrameSqlTaskData(override val variableName: String, override val creationTime: Int) : JupyterSqlTaskData

data class JupyterDBSqlTaskData(val dataSource: RawDataSource, override val variableName: String, override val creationTime: Int) : JupyterSqlTaskData

/** A notebook's SQL state: the counter its runs take their creation times from. */
class JupyterSqlData {
  val time = Time()

  class Time {
    private val last = AtomicInteger()
    // Starts at zero, so the first value is 1; the counter is atomic, so concurrent runs never get
    // the same value.
    fun generateNew(): Int = last.incrementAndGet()
  }
}

private val sqlData = WeakHashMap<BackedNotebookVirtualFile, JupyterSqlData>()

fun getJupyterSqlData(file: BackedNotebookVirtualFile) = synchronized(sqlData) { sqlData.getOrPut(file, ::JupyterSqlData) }

/**
 * First data source with exactly this name, or null when none matches.
 */
fun findDataBaseByName(project: Project, name: String) = LocalDataSourceManager.getInstance(project).dataSources.firstOrNull { it.name == name }

/** How the result rows are fetched from a data source. */
data class JupyterSqlDataConsumerConfig(val fetchSize: Int) {
  companion object {
    fun getDefaultConfig() = JupyterSqlDataConsumerConfig(500)
  }
}
