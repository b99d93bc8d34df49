/*
 * Contract for one variable cell kind: it declares the cell type it handles and turns such cells
 * into source code, or null.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.codegen

import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

interface JupyterVariableCellProvider {
    val cellType: JupyterCellType

    fun generateCode(cell: JupyterCell): String?
}
