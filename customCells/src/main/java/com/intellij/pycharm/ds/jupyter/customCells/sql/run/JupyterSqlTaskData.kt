/*
 * Shared shape of SQL task inputs: target variable and creation time.
 */
package com.intellij.pycharm.ds.jupyter.customCells.sql.run

sealed interface JupyterSqlTaskData {
  val variableName: String
  val creationTime: Int
}
