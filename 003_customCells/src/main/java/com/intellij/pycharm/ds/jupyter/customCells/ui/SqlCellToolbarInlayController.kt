package com.intellij.pycharm.ds.jupyter.customCells.ui

import com.intellij.database.dataSource.LocalDataSourceManager
import com.intellij.jupyter.core.jupyter.nbformat.getCellByPointer
import com.intellij.notebooks.visualization.controllers.selfUpdate.SelfManagedCellController
import com.intellij.notebooks.visualization.ui.EditorCell
import com.intellij.pycharm.ds.jupyter.customCells.JupyterCustomCellsBundle
import com.intellij.pycharm.ds.jupyter.customCells.sql.metadata.JupyterSqlCellMetadata
import com.intellij.pycharm.ds.jupyter.customCells.sql.metadata.getSqlMetadataOrDefault
import com.intellij.pycharm.ds.jupyter.customCells.sql.metadata.setSqlMetadata
import java.awt.FlowLayout
import javax.swing.DefaultListCellRenderer
import javax.swing.JComboBox
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/**
 * The SQL cell's toolbar: where the query runs (the kernel's data frames, shown for a null name, or
 * one of the project's data sources) and the variable that keeps its result.
 */
class SqlCellToolbarInlayController(private val editorCell: EditorCell) : SelfManagedCellController {
  private val notebook = editorCell.editor.notebookFile.notebook
  private val dataSourceBox: JComboBox<String?>
  private val variableNameField: JTextField

  override val component = JPanel(FlowLayout(FlowLayout.LEFT))

  init {
    val stored = getCellByPointer(notebook, editorCell.intervalPointer)?.getSqlMetadataOrDefault() ?: JupyterSqlCellMetadata()
    val names = listOf(null) + LocalDataSourceManager.getInstance(editorCell.editor.project).dataSources.map { it.name }
    dataSourceBox = JComboBox((names + listOfNotNull(stored.dataSourceName).minus(names.toSet())).toTypedArray())
    dataSourceBox.selectedItem = stored.dataSourceName
    dataSourceBox.renderer = object : DefaultListCellRenderer() {
      override fun getListCellRendererComponent(list: JList<*>?, value: Any?, index: Int, selected: Boolean, focused: Boolean) =
        super.getListCellRendererComponent(list, value ?: JupyterCustomCellsBundle.message("jupyter.sql.toolbar.data.frames"), index, selected, focused)
    }
    dataSourceBox.addActionListener { update { it.copy(dataSourceName = dataSourceBox.selectedItem as String?) } }
    variableNameField = JTextField(stored.variableName.orEmpty(), 12)
    variableNameField.document.addDocumentListener(object : DocumentListener {
      override fun insertUpdate(e: DocumentEvent) = changed()
      override fun removeUpdate(e: DocumentEvent) = changed()
      override fun changedUpdate(e: DocumentEvent) = changed()
      fun changed() = update { it.copy(variableName = variableNameField.text.trim().ifEmpty { null }) }
    })
    component.add(JLabel(JupyterCustomCellsBundle.message("jupyter.sql.toolbar.data.source")))
    component.add(dataSourceBox)
    component.add(JLabel(JupyterCustomCellsBundle.message("jupyter.sql.toolbar.variable.name")))
    component.add(variableNameField)
  }

  private fun update(change: (JupyterSqlCellMetadata) -> JupyterSqlCellMetadata) {
    val cell = getCellByPointer(notebook, editorCell.intervalPointer) ?: return
    cell.setSqlMetadata(change(cell.getSqlMetadataOrDefault()))
  }

  override fun dispose() {}
}
