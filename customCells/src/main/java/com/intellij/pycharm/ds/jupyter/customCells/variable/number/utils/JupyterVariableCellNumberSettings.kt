/*
 * Reports whether number variable cells are enabled by reading a registry flag on each call.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.number.utils

import com.intellij.openapi.util.registry.Registry

internal object JupyterVariableCellNumberSettings {
  fun isEnabled(): Boolean = Registry.`is`("dataspell.variable.number.cell.enabled")
}
