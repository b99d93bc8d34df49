// Stand-in for the host's cell lines provider: a cell interval's Jupyter kind.
package com.intellij.jupyter.core.jupyter.editor

import com.intellij.notebooks.visualization.NotebookCellLines
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

interface JupyterCellLinesProvider {
  object Util {
    fun getJupyterCellType(interval: NotebookCellLines.Interval): JupyterCellType = interval.jupyterCellType
  }
}
