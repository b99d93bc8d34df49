/*
 * Sets up the shared variable-cell insert action with ActionDestination.DOWN and the "checkbox"
 * kind. Its enabled state comes from JupyterVariableCellCheckboxSettings.isEnabled().
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui.actions.variables

import com.intellij.jupyter.core.jupyter.actions.ActionDestination
import com.intellij.pycharm.ds.jupyter.customCells.variable.checkbox.utils.JupyterVariableCellCheckboxSettings

class NotebookInsertVariableCheckboxCellBelowAction : NotebookInsertVariableCellAction(ActionDestination.DOWN, "checkbox") {
  override fun isEnabled(): Boolean {
    return JupyterVariableCellCheckboxSettings.isEnabled()
  }
}
