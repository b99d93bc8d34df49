/*
 * Sets up the shared variable-cell insert action with ActionDestination.DOWN and the "number"
 * kind. Its enabled state comes from JupyterVariableCellNumberSettings.isEnabled().
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui.actions.variables

import com.intellij.jupyter.core.jupyter.actions.ActionDestination
import com.intellij.pycharm.ds.jupyter.customCells.variable.number.utils.JupyterVariableCellNumberSettings

class NotebookInsertVariableNumberCellBelowAction : NotebookInsertVariableCellAction(ActionDestination.DOWN, "number") {
  override fun isEnabled(): Boolean {
    return JupyterVariableCellNumberSettings.isEnabled()
  }
}
