package com.intellij.pycharm.ds.jupyter.customCells.sql.fus

import com.intellij.pycharm.ds.jupyter.customCells.sql.run.JupyterSqlTaskData
import java.util.logging.Logger

/**
 * Usage statistics of SQL cells: which kind of data provider a run used.
 */
object DSSQLCellDataProviderCollector {
  private val LOG = Logger.getLogger("dataspell.sql.cell")

  fun logSqlCellStarted(dataProvider: Class<out JupyterSqlTaskData>) = LOG.fine { "sql.cell.started data_provider=${dataProvider.simpleName}" }
}
