/*
 * Finds the provider registered for this cell's type and returns its code, or null when no
 * provider handles that type.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.codegen

import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell

fun JupyterCell.generateCode(): String? {
    val provider = JupyterVariableCellProviderRegistry.getProvider(cellType)
    return provider?.generateCode(this)
}
