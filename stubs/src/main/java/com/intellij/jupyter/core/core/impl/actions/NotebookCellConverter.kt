// Stand-in for the host's cell converter: puts a new cell where the interval's cell was.
package com.intellij.jupyter.core.core.impl.actions

import com.intellij.jupyter.core.core.api.actions.NewCell
import com.intellij.notebooks.visualization.NotebookCellLines
import com.intellij.openapi.editor.impl.EditorImpl
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

object NotebookCellConverter {
  fun replaceCellWithUndoSupport(editor: EditorImpl, newCell: NewCell, interval: NotebookCellLines.Interval, cellLines: NotebookCellLines) {
    cellLines.notebook.removeCell(interval.ordinal)
    cellLines.notebook.insertCell(interval.ordinal, JupyterCellType.valueOf(newCell.type.name), newCell.text)
    editor.cellSelectionModel.selectSingleCell(interval.ordinal)
  }
}
