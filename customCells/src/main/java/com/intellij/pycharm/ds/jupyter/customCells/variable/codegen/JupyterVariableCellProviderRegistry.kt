/*
 * Maps each variable cell type to the single provider object that handles it, serving both code
 * generation and settings popups. Lookups are by cell type only, so a type with no provider yields
 * null.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.codegen

import com.intellij.pycharm.ds.jupyter.customCells.variable.checkbox.utils.JupyterVariableCellCheckboxProvider
import com.intellij.pycharm.ds.jupyter.customCells.variable.dropdown.utils.JupyterVariableCellDropdownProvider
import com.intellij.pycharm.ds.jupyter.customCells.variable.number.utils.JupyterVariableCellNumberProvider
import com.intellij.pycharm.ds.jupyter.customCells.variable.settings.JupyterVariableCellSettingsProvider
import com.intellij.pycharm.ds.jupyter.customCells.variable.text.utils.JupyterVariableCellTextProvider
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

object JupyterVariableCellProviderRegistry {
    /**
     * Built lazily on first lookup; associateBy keeps the last provider when two share a cellType,
     * so each type should be claimed by exactly one provider.
     */
    private val providers: Map<JupyterCellType, JupyterVariableCellProvider> by lazy {
        listOf(
            JupyterVariableCellCheckboxProvider,
            JupyterVariableCellTextProvider,
            JupyterVariableCellDropdownProvider,
            JupyterVariableCellNumberProvider
        ).associateBy { it.cellType }
    }

    fun getProvider(type: JupyterCellType): JupyterVariableCellProvider? = providers[type]

    /**
     * Returns null both for unknown types and for providers that don't implement settings support.
     */
    fun getSettingsProvider(type: JupyterCellType): JupyterVariableCellSettingsProvider? = providers[type] as? JupyterVariableCellSettingsProvider
}
