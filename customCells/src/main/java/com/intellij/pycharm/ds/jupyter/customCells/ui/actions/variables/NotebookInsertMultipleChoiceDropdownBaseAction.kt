/*
 * Toolbar dropdown group that takes its children from another registered action group named by
 * popupGroupId. It looks that group up through ActionManager on every getChildren call. Its
 * visibility follows a registry flag read in update on a background thread.
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui.actions.variables

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.util.registry.Registry

abstract class NotebookInsertMultipleChoiceDropdownBaseAction(private val popupGroupId: String) : DefaultActionGroup(), DumbAware {

  /**
   * Shows the group's text in a small font, and clicking opens the popup instead of performing the
   * group.
   */
  init {
    templatePresentation.apply {
      putClientProperty(ActionUtil.SHOW_TEXT_IN_TOOLBAR, true)
      putClientProperty(ActionUtil.USE_SMALL_FONT_IN_TOOLBAR, true)
      setPerformGroup(false)
    }
    isPopup = true
  }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> =
    (ActionManager.getInstance().getAction(popupGroupId) as ActionGroup).getChildren(e)

  override fun update(e: AnActionEvent) {
    // Only visibility is set here, so the enabled state stays as the presentation already has it.
    val enabled = Registry.`is`("dataspell.variable.cells.menu.enabled")
    e.presentation.isVisible = enabled
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

}
