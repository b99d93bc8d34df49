// Stand-in for the host's notebook data context: the selected cell of the event's editor.
package com.intellij.notebooks.visualization.context

import com.intellij.notebooks.visualization.NotebookCellLines
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext

object NotebookDataContext {
  fun getSelectedCellInterval(dataContext: DataContext): NotebookCellLines.Interval? =
    dataContext.getData(CommonDataKeys.EDITOR)?.cellSelectionModel?.primarySelectedCell
}
