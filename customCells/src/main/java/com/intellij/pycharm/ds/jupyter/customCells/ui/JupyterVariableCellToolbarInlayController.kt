/*
 * Hosts the control for one variable cell inside a notebook editor inlay. The constructor picks a
 * JupyterVariableCellToolbarSupport by cell type and has it initialize the metadata of the
 * matching notebook cell. It then adds the panel that provider creates to the centre of a
 * BorderLayout. Provider and panel are both resolved on first use and cached, so later calls reuse
 * them. Types without a provider get an empty label panel instead.
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui

import com.intellij.jupyter.core.jupyter.helper.getNotebookFile
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.notebooks.ui.SteadyUIPanel
import com.intellij.notebooks.visualization.ui.EditorCell
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.InjectedDataKeys
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.pycharm.ds.jupyter.customCells.variable.checkbox.utils.JupyterVariableCellCheckboxProvider
import com.intellij.pycharm.ds.jupyter.customCells.variable.dropdown.utils.JupyterVariableCellDropdownProvider
import com.intellij.pycharm.ds.jupyter.customCells.variable.number.utils.JupyterVariableCellNumberProvider
import com.intellij.pycharm.ds.jupyter.customCells.variable.text.utils.JupyterVariableCellTextProvider

import java.awt.BorderLayout

import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.plaf.PanelUI

import org.jetbrains.plugins.notebooks.psi.core.api.psi.NotebookCellType
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

class JupyterVariableCellToolbarInlayController(
  private val editor: EditorImpl,
  private val cell: EditorCell,
  private val cellType: NotebookCellType,
) : SteadyUIPanel(object : PanelUI() {}), UiDataProvider {

  private var provider: JupyterVariableCellToolbarSupport? = null

  private var builtPanel: JComponent? = null

  init {
    layout = BorderLayout()

    // Runs before buildMainPanel. It does nothing when the cell's interval pointer no longer
    // resolves or the type has no provider.
    initializeMetadata()

    val mainPanel = buildMainPanel()
    add(mainPanel, BorderLayout.CENTER)
  }

  fun initializeMetadata() {
    val nbCell = getNotebookCell() ?: return
    resolveProvider()?.initializeMetadata(nbCell)
  }

  fun buildMainPanel(): JComponent {
    // After the first call this returns the cached panel. CHECKBOX, DROPDOWN, NUMBER_FIELD and
    // TEXT_FIELD get a provider-built panel, and any other type falls back to
    // DefaultUnsupportedPanel.
    return builtPanel ?: run {
      val newPanel = resolveProvider()?.createPanel(editor, cell) ?: DefaultUnsupportedPanel()
      builtPanel = newPanel
      newPanel
    }
  }

  private fun resolveProvider(): JupyterVariableCellToolbarSupport? {
    // Only a non-null provider short-circuits here, so for unsupported types the when below is
    // evaluated again on every call.
    provider?.let { return it }

    val resolved = when (cellType) {
      JupyterCellType.CHECKBOX -> JupyterVariableCellCheckboxProvider
      JupyterCellType.DROPDOWN -> JupyterVariableCellDropdownProvider
      JupyterCellType.NUMBER_FIELD -> JupyterVariableCellNumberProvider
      JupyterCellType.TEXT_FIELD -> JupyterVariableCellTextProvider
      else -> null
    }
    provider = resolved
    return resolved
  }

  private fun getNotebookCell(): JupyterCell? {
    // The editor cell is mapped to the notebook model through its interval's ordinal. A pointer
    // that no longer resolves yields null.
    val interval = cell.intervalPointer.get() ?: return null
    val notebook = editor.getNotebookFile().notebook
    return notebook.getCell(interval.ordinal)
  }

  // Setting these keys to null means actions invoked from inside this panel do not receive the
  // hosting editor.
  override fun uiDataSnapshot(sink: DataSink) {
    sink.setNull(CommonDataKeys.EDITOR)
    sink.setNull(CommonDataKeys.HOST_EDITOR)
    sink.setNull(InjectedDataKeys.EDITOR)
  }

  private class DefaultUnsupportedPanel : JPanel() {
    init {
      add(JLabel())
    }
  }
}
