/*
 * Sets up the shared variable-cell insert action with ActionDestination.DOWN and the "text" kind.
 * Its enabled state comes from JupyterVariableCellTextSettings.isEnabled().
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui.actions.variables

import com.intellij.jupyter.core.jupyter.actions.ActionDestination
import com.intellij.pycharm.ds.jupyter.customCells.variable.text.utils.JupyterVariableCellTextSettings

class NotebookInsertVariableTextCellBelowAction : NotebookInsertVariableCellAction(ActionDestination.DOWN, "text") {
  override fun isEnabled(): Boolean {
    return JupyterVariableCellTextSettings.isEnabled()
  }
}
