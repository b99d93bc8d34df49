package com.intellij.pycharm.ds.jupyter.customCells.sql.fus

import com.intellij.pycharm.ds.jupyter.customCells.sql.run.JupyterSqlTaskData
import java.util.logging.Logger

/** Usage statistics of SQL cells: the kind of data each run queried. */
object DSSQLCellDataProviderCollector {
  private val LOG = Logger.getLogger("jupyter.sql.cell")

  fun logSqlCellStarted(dataProvider: Class<out JupyterSqlTaskData>) = LOG.fine { "started, data provider ${dataProvider.simpleName}" }
}
