/*
 * Base for actions that insert a CODE cell, handing the header text to the base insert action and
 * always using the direction given at construction, while subclasses decide availability through
 * isEnabled().
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui.actions.variables

import com.intellij.jupyter.core.core.impl.actions.JupyterActonUpdater
import com.intellij.jupyter.core.core.impl.actions.insert.NotebookInsertCellAction
import com.intellij.jupyter.core.jupyter.actions.ActionDestination
import com.intellij.notebooks.visualization.NotebookCellLines

abstract class NotebookInsertVariableCellAction(direction: ActionDestination, cellHeader: String) :
  NotebookInsertCellAction(NotebookCellLines.CellType.CODE, cellHeader) {
  /**
   * Overrides the base property with the constructor's direction, so it is never null here.
   */
  override val forceInsertDirection: ActionDestination? = direction

  /**
   * Gates both the enabled and visible state of the insert action.
   */
  protected abstract fun isEnabled(): Boolean
  override fun createActionUpdater(): JupyterActonUpdater {
    return super.createActionUpdater().derive {
      addEnabledAndVisibleProvider { _, _ -> isEnabled() }
    }
  }
}
