/*
 * Sets up the shared variable-cell insert action with ActionDestination.UP and the "dropdown"
 * kind. Its enabled state comes from JupyterVariableCellDropdownSettings.isEnabled().
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui.actions.variables

import com.intellij.jupyter.core.jupyter.actions.ActionDestination
import com.intellij.pycharm.ds.jupyter.customCells.variable.dropdown.utils.JupyterVariableCellDropdownSettings

class NotebookInsertVariableDropdownCellAboveAction : NotebookInsertVariableCellAction(ActionDestination.UP, "dropdown") {
  override fun isEnabled(): Boolean {
    return JupyterVariableCellDropdownSettings.isEnabled()
  }
}
