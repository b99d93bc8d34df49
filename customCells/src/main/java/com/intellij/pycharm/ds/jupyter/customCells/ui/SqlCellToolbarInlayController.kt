/*
 * Builds the SQL cell's toolbar: a combo of data sources and a text field for the result variable.
 * Both start from the metadata read once at construction. Each selection change or keystroke
 * writes the pair back through write(), which finds the cell afresh by its interval pointer and
 * does nothing once the cell is gone.
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui

import com.intellij.database.dataSource.LocalDataSourceManager
import com.intellij.jupyter.core.jupyter.nbformat.getCellByPointer
import com.intellij.notebooks.visualization.controllers.selfUpdate.SelfManagedCellController
import com.intellij.notebooks.visualization.ui.EditorCell
import com.intellij.pycharm.ds.jupyter.customCells.JupyterCustomCellsBundle.message
import com.intellij.pycharm.ds.jupyter.customCells.sql.metadata.JupyterSqlCellMetadata
import com.intellij.pycharm.ds.jupyter.customCells.sql.metadata.getSqlMetadataOrDefault
import com.intellij.pycharm.ds.jupyter.customCells.sql.metadata.setSqlMetadata
import com.intellij.ui.DocumentAdapter
import javax.swing.JComboBox
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField
import javax.swing.event.DocumentEvent

/** The SQL cell's toolbar: the data source (first the kernel's data frames) and the result's variable, kept in the metadata. */
class SqlCellToolbarInlayController(private val editorCell: EditorCell) : SelfManagedCellController {
  private val stored = cell()?.getSqlMetadataOrDefault() ?: JupyterSqlCellMetadata()
  // A stored name that the project lacks stays a choice.
  private val choices = listOf(null) +
    (LocalDataSourceManager.getInstance(editorCell.editor.project).dataSources.map { it.name } + listOfNotNull(stored.dataSourceName)).distinct()
  /**
   * Display labels line up index for index with choices, which write relies on.
   */
  private val sources = JComboBox(choices.map { it ?: message("jupyter.sql.toolbar.data.frames") }.toTypedArray())
  private val variableName = JTextField(stored.variableName.orEmpty(), 12)
  override val component = JPanel()

  init {
    // A null stored name picks index 0, the data frames; this is set before the listener is added,
    // so opening the toolbar writes nothing.
    sources.selectedIndex = choices.indexOf(stored.dataSourceName)
    sources.addActionListener { write() }
    variableName.document.addDocumentListener(object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent) = write()
    })
    listOf(JLabel(message("jupyter.sql.toolbar.data.source")), sources, JLabel(message("jupyter.sql.toolbar.variable.name")), variableName).forEach(component::add)
  }

  private fun cell() = getCellByPointer(editorCell.editor.notebookFile.notebook, editorCell.intervalPointer)

  private fun write() {
    // A blank or all-space name is stored as null, so the key is left out of the JSON.
    cell()?.setSqlMetadata(JupyterSqlCellMetadata(choices[sources.selectedIndex], variableName.text.trim().ifEmpty { null }))
  }

  override fun dispose() {}
}
