/*
 * Reports whether checkbox variable cells are switched on, read from an IDE registry key.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.checkbox.utils

import com.intellij.openapi.util.registry.Registry

object JupyterVariableCellCheckboxSettings {
    fun isEnabled(): Boolean = Registry.`is`("dataspell.variable.checkbox.cell.enabled")
}
