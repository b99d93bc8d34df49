/*
 * Serves as the base for panels that show a control in place of a variable cell's code.
 * Construction runs in a fixed order: subclass metadata setup, then overwriting the cell source
 * with a bundled text, then creating the info label, then building the subclass panel and wrapping
 * it with that label. A new variable cell is also given focus. Finally a notebook change listener
 * is registered, which hides the info label once the cell is queued for execution.
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui

import com.intellij.icons.AllIcons
import com.intellij.jupyter.core.jupyter.helper.getNotebookFile
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.jupyter.core.jupyter.nbformat.JupyterChangeListener
import com.intellij.jupyter.core.jupyter.nbformat.NotebookChanged
import com.intellij.notebooks.ui.SteadyUIPanel
import com.intellij.notebooks.visualization.NotebookCellLines
import com.intellij.notebooks.visualization.ui.EditorCell
import com.intellij.notebooks.visualization.ui.ProgressStatus
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.InjectedDataKeys
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.pycharm.ds.jupyter.customCells.JupyterCustomCellsBundle
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import java.awt.BorderLayout
import java.awt.Cursor

import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import javax.swing.plaf.PanelUI

import org.jetbrains.plugins.notebooks.psi.core.api.psi.NotebookCellType

abstract class JupyterVariableCellToolbarPanelBase(
  protected val editor: EditorImpl,
  protected val cell: EditorCell,
  protected val cellType: NotebookCellType,
) : SteadyUIPanel(object : PanelUI() {}), UiDataProvider {

  protected val notebook = editor.getNotebookFile().notebook
  protected lateinit var infoLabel: JLabel

  init {
    layout = BorderLayout()
    cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)

    // These abstract hooks are called from the superclass constructor. As a result, subclass
    // properties with their own initializers are not yet assigned when initializeMetadata and
    // buildMainPanel run.
    initializeMetadata()
    setCellSource()
    // infoLabel is lateinit and must be assigned here, before createWrapperPanel reads it.
    createInfoLabel()

    val mainPanel = buildMainPanel()
    val wrapperPanel = createWrapperPanel(mainPanel)

    if (isNewVariableCell()) {
      // invokeLater defers the focus request until after the current event, which is after this
      // panel has been added below.
      SwingUtilities.invokeLater {
        IdeFocusManager.getInstance(editor.project).requestFocus(mainPanel, true)
      }
    }

    add(wrapperPanel, BorderLayout.CENTER)

    setupChangeListener()
  }

  protected abstract fun initializeMetadata()
  protected abstract fun getMetadata(): Any?
  protected abstract fun isNewVariableCell(): Boolean
  protected abstract fun buildMainPanel(): JComponent

  protected fun createInfoLabel(): JLabel {
    infoLabel = JBLabel(
      JupyterCustomCellsBundle.message("variable.cell.cell.updated.info.label"),
      AllIcons.General.Information,
      SwingConstants.LEADING
    ).apply {
      isOpaque = false
      foreground = UIUtil.getLabelForeground()
      border = JBUI.Borders.emptyRight(10)
    }
    return infoLabel
  }

  // This method only ever hides the label. Nothing in this class makes it visible again, so once
  // the cell is seen as QUEUED, the label stays hidden for this panel.
  protected fun disableInfoLabelIfCellQueued() {
    val cellExecutionStatus = cell.executionStatus.get()
    if (cellExecutionStatus.status == ProgressStatus.QUEUED) {
      infoLabel.isVisible = false
    }
  }

  // Runs on the Swing thread after each NotebookChanged event. An override that skips super loses
  // the label hiding.
  open fun onCellChanged() {
    disableInfoLabelIfCellQueued()
  }

  protected fun createWrapperPanel(detailsPanel: JComponent): JPanel {
    return JPanel(BorderLayout()).apply {
      isOpaque = false

      add(detailsPanel, BorderLayout.CENTER)
      // The info label is skipped when the details panel is itself a
      // JupyterVariableCellToolbarPanelBase, because that panel builds its own wrapper around its
      // own label.
      if (detailsPanel !is JupyterVariableCellToolbarPanelBase) {
        add(JPanel(BorderLayout()).apply {
          isOpaque = false
          add(infoLabel, BorderLayout.NORTH)
        }, BorderLayout.EAST)
      }
    }
  }

  override fun uiDataSnapshot(sink: DataSink) {
    sink.setNull(CommonDataKeys.EDITOR)
    sink.setNull(CommonDataKeys.HOST_EDITOR)
    sink.setNull(InjectedDataKeys.EDITOR)
  }

  private fun setCellSource() {
    val cellSource = JupyterCustomCellsBundle.message("jupyter.custom.cell.variable.cell.source")
    // This reads the ordinal from cell.interval rather than the interval pointer, so it targets
    // the cell at its position when the panel is constructed.
    notebook.getCell(cell.interval.ordinal).setSource(cellSource)
  }

  private fun setupChangeListener() {
    notebook.listeners.changeListeners.addListener(JupyterChangeListener { event ->
      if (event !is NotebookChanged) return@JupyterChangeListener
      // Events are ignored once the cell's interval pointer no longer resolves.
      getIntervalPointer() ?: return@JupyterChangeListener

      // The call is deferred to the Swing event thread so that onCellChanged can update the UI
      // there.
      SwingUtilities.invokeLater {
        onCellChanged()
      }
    }, cell)
  }

  protected fun getNotebookCell(): JupyterCell? {
    val intervalPointer = getIntervalPointer() ?: return null
    return notebook.getCell(intervalPointer.ordinal)
  }

  protected fun getIntervalPointer(): NotebookCellLines.Interval? {
    return cell.intervalPointer.get()
  }
}
