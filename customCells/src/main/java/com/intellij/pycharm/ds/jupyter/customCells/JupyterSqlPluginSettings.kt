/*
 * Reads the jupyter.sql.cell.enabled registry flag afresh on each access to tell whether SQL cells
 * are on.
 */
package com.intellij.pycharm.ds.jupyter.customCells

import com.intellij.openapi.util.registry.Registry

object JupyterSqlPluginSettings {
  val isEnabled: Boolean
    get() = Registry.`is`("jupyter.sql.cell.enabled")
}
