/*
 * Opens the settings popup for the selected variable cell. actionPerformed walks from the event's
 * editor to the primary selected cell and finds the notebook cell at that cell's ordinal. It then
 * hands that cell, with the triggering component and mouse location, to the settings provider
 * registered for its cell type. The updater shows and enables the action only for text field,
 * dropdown, checkbox and number field cells.
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui.actions.variables

import com.intellij.jupyter.core.core.impl.actions.JupyterActonUpdater
import com.intellij.jupyter.core.jupyter.actions.JupyterEditorActionBase
import com.intellij.jupyter.core.jupyter.editor.JupyterCellLinesProvider
import com.intellij.jupyter.core.jupyter.helper.getNotebookFile
import com.intellij.notebooks.visualization.getCellSelectionModel
import com.intellij.notebooks.visualization.context.NotebookDataContext
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.pycharm.ds.jupyter.customCells.variable.codegen.JupyterVariableCellProviderRegistry
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType
import java.awt.event.MouseEvent

internal class JupyterVariableCellSettingsAction : JupyterEditorActionBase() {
  override fun actionPerformed(event: AnActionEvent) {
    // Each step returns quietly when its value is missing, so nothing opens without an editor,
    // selection model, primary cell or notebook cell.
    val editor = event.getData(CommonDataKeys.EDITOR) ?: return
    val cellSelectionModel = editor.getCellSelectionModel() ?: return
    val primarySelectedCell = cellSelectionModel.primarySelectedCell ?: return
    val notebook = editor.getNotebookFile().notebook
    val index = primarySelectedCell.ordinal
    val cell = notebook.getCellOrNull(index) ?: return
    val cellType = cell.cellType
    val component = event.inputEvent?.component
    // Only a MouseEvent yields a screen location, so keyboard-triggered events pass null here.
    val location = (event.inputEvent as? MouseEvent)?.locationOnScreen
    JupyterVariableCellProviderRegistry.getSettingsProvider(cellType)?.showSettingsPopup(cell, component, location)
  }

  override fun createActionUpdater(): JupyterActonUpdater {
    return super.createActionUpdater().derive {
      addEnabledAndVisibleProvider { editor, context ->
        val selectedCellInterval = NotebookDataContext.getSelectedCellInterval(context.dataContext) ?: return@addEnabledAndVisibleProvider false
        when (JupyterCellLinesProvider.Util.getJupyterCellType(selectedCellInterval)) {
          JupyterCellType.TEXT_FIELD -> true
          JupyterCellType.DROPDOWN -> true
          JupyterCellType.CHECKBOX -> true
          JupyterCellType.NUMBER_FIELD -> true
          else -> false
        }
      }
    }
  }
}
