/*
 * Looks up the plugin's localized texts by key in the messages.JupyterCustomCellsBundle bundle,
 * filling in parameters.
 */
package com.intellij.pycharm.ds.jupyter.customCells

import com.intellij.DynamicBundle

object JupyterCustomCellsBundle : DynamicBundle("messages.JupyterCustomCellsBundle") {
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
