/*
 * Reports whether the registry flag enabling text variable cells is on.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.text.utils

import com.intellij.openapi.util.registry.Registry

object JupyterVariableCellTextSettings {
  fun isEnabled(): Boolean =
    Registry.`is`("dataspell.variable.text.cell.enabled")
}
