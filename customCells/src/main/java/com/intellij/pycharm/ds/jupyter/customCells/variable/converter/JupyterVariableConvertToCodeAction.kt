/*
 * Editor action that swaps a selected variable cell for a plain code cell holding the code its
 * provider generates. update shows the action only when the selection is a variable cell.
 * actionPerformed resolves the notebook, editor, project and cell model, builds the new code cell,
 * and replaces the old one inside a write command, so the swap can be undone.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.converter

import com.intellij.jupyter.core.core.api.actions.NotebookCellLinesEditHelper
import com.intellij.jupyter.core.core.impl.actions.NotebookCellConverter
import com.intellij.jupyter.core.jupyter.helper.getNotebookFile
import com.intellij.jupyter.core.jupyter.helper.getJupyterEditor
import com.intellij.notebooks.visualization.NotebookCellLines
import com.intellij.notebooks.visualization.context.NotebookDataContext
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.pycharm.ds.jupyter.customCells.variable.codegen.generateCode
import com.intellij.pycharm.ds.jupyter.customCells.variable.utils.isVariableCell

private class JupyterVariableConvertToCodeAction : AnAction() {
    override fun update(e: AnActionEvent) {
        val cell = NotebookDataContext.getSelectedCellInterval(e.dataContext)
        val canConvert = cell != null && cell.isVariableCell()
        e.presentation.isEnabledAndVisible = canConvert
    }

    override fun actionPerformed(e: AnActionEvent) {
        // Any piece that can't be resolved ends the action quietly and leaves the notebook
        // unchanged.
        val interval = NotebookDataContext.getSelectedCellInterval(e.dataContext) ?: return
        val notebook = e.getNotebookFile() ?: return
        val editor = e.dataContext.getJupyterEditor() ?: return
        val project = editor.project ?: return
        // The selected interval's ordinal is used as the index of the matching cell in the
        // notebook model.
        val cell = notebook.notebook.getCellOrNull(interval.ordinal) ?: return
        // When no code can be generated, for example a blank variable name, the new cell is empty
        // instead of the action stopping.
        val cellText = cell.generateCode().orEmpty()

        val newCell = NotebookCellLinesEditHelper
            .getOrNull(editor)
            ?.makeCell(
                cellText,
                NotebookCellLines.CellType.CODE
            ) ?: return

        // Replacing the cell edits the document, so it runs in a write command named after the
        // action's text, giving a single undo step.
        WriteCommandAction.writeCommandAction(project).withName(e.presentation.text)
            .run<Throwable> { NotebookCellConverter.replaceCellWithUndoSupport(editor, newCell, interval, NotebookCellLines.get(editor)) }
    }

    /**
     * update runs on a background thread, so it only reads from the data context.
     */
    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

}
