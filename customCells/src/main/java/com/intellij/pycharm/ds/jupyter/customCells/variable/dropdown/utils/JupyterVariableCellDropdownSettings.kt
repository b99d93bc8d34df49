/*
 * Reports whether the registry flag dataspell.variable.dropdown.cell.enabled is set.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.dropdown.utils

import com.intellij.openapi.util.registry.Registry

object JupyterVariableCellDropdownSettings {
  fun isEnabled(): Boolean = Registry.`is`("dataspell.variable.dropdown.cell.enabled")
}
