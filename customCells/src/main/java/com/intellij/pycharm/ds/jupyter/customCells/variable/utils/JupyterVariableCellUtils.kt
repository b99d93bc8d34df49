/*
 * Tells whether a notebook cell interval is a text field, number field, checkbox or dropdown cell,
 * and holds the Python a variable cell generates.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.utils

import com.intellij.jupyter.core.jupyter.editor.JupyterCellLinesProvider
import com.intellij.notebooks.visualization.NotebookCellLines
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

private val variableCellTypes = setOf(JupyterCellType.TEXT_FIELD, JupyterCellType.NUMBER_FIELD, JupyterCellType.CHECKBOX, JupyterCellType.DROPDOWN)

fun NotebookCellLines.Interval.isVariableCell(): Boolean = JupyterCellLinesProvider.Util.getJupyterCellType(this) in variableCellTypes

data class JupyterVariableCellGenerateCodeTaskData(val pythonCode: String?)
