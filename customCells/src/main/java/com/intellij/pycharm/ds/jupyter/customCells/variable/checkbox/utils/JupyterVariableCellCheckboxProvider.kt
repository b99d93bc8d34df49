/*
 * Backs checkbox variable cells: it turns a cell's stored checkbox metadata into a one-line
 * assignment, makes sure that metadata exists, builds the toolbar panel, and lets the user rename
 * the variable. All methods read and write the same per-cell metadata through the get/set helpers,
 * so a rename in the popup changes what generateCode emits next. The popup writes default metadata
 * before it reads, so the later copy has something to start from.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.checkbox.utils

import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.notebooks.visualization.ui.EditorCell
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.pycharm.ds.jupyter.customCells.JupyterCustomCellsBundle
import com.intellij.pycharm.ds.jupyter.customCells.ui.JupyterVariableCellToolbarSupport
import com.intellij.pycharm.ds.jupyter.customCells.variable.checkbox.metadata.JupyterVariableCellCheckboxMetadata
import com.intellij.pycharm.ds.jupyter.customCells.variable.checkbox.metadata.getVariableCheckboxMetadata
import com.intellij.pycharm.ds.jupyter.customCells.variable.checkbox.metadata.getVariableCheckboxMetadataOrDefault
import com.intellij.pycharm.ds.jupyter.customCells.variable.checkbox.metadata.setVariableCheckboxMetadata
import com.intellij.pycharm.ds.jupyter.customCells.variable.codegen.JupyterVariableCellProvider
import com.intellij.pycharm.ds.jupyter.customCells.variable.settings.JupyterVariableCellSettingsProvider
import com.intellij.pycharm.ds.jupyter.customCells.variable.ui.showDynamicTextFieldsPopup
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType
import java.awt.Component
import java.awt.Point
import javax.swing.JComponent

object JupyterVariableCellCheckboxProvider : JupyterVariableCellProvider, JupyterVariableCellToolbarSupport, JupyterVariableCellSettingsProvider {

    override val cellType: JupyterCellType = JupyterCellType.CHECKBOX

    /**
     * Returns null when the cell has no checkbox metadata or its variable name is null or blank;
     * otherwise the Boolean maps to Python literals, e.g. name "flag" with value true gives "flag
     * = True".
     */
    override fun generateCode(cell: JupyterCell): String? {
        return cell.getVariableCheckboxMetadata()?.let {
            it.variableName.takeIf { name -> !name.isNullOrBlank() }?.let { name -> "$name = ${if (it.variableValue) "True" else "False"}" }
        }
    }

    /**
     * Writes back either the stored metadata or a default, so a fresh cell ends up with metadata
     * that later reads can find.
     */
    override fun initializeMetadata(cell: JupyterCell) {
        // Make sure metadata exists
        cell.setVariableCheckboxMetadata(cell.getVariableCheckboxMetadataOrDefault())
    }

    override fun createPanel(editor: EditorImpl, cell: EditorCell): JComponent {
        return JupyterCheckboxToolbarPanel(editor, cell)
    }

    override fun showSettingsPopup(cell: JupyterCell, anchorComponent: Component?, anchorPoint: Point?) {
        // Same default write as initializeMetadata: without it, a cell lacking metadata would make
        // the copy in the apply callback yield null.
        cell.setVariableCheckboxMetadata(cell.getVariableCheckboxMetadataOrDefault())

        // A missing name shows as an empty field rather than failing.
        val varName = cell.getVariableCheckboxMetadata()?.variableName.orEmpty()
        val fieldDescriptors = listOf(
            JupyterCustomCellsBundle.message("jupyter.custom.cell.text.variable.name.label") to varName
        )

        showDynamicTextFieldsPopup(
            fieldDescriptors = fieldDescriptors,
            onApplyCallback = { values ->
                val newName = values.getOrNull(0).orEmpty()
                cell.setVariableCheckboxMetadata(
                    cell.getVariableCheckboxMetadata()?.copy(
                        variableName = newName
                    )
                )
            },
            anchorComponent = anchorComponent,
            anchorPoint = anchorPoint
        )
    }
}
