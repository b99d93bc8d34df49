/*
 * Shows small popups of labelled text fields for editing variable cell settings. Both public
 * functions go through showFieldsPopup, which lays out one label and field per descriptor plus an
 * optional extra component. On Apply it hands the field texts over in descriptor order, then
 * closes. The dropdown variant adds a multi-select checkbox and turns the second field's
 * comma-separated text into a list of options.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.ui

import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.pycharm.ds.jupyter.customCells.JupyterCustomCellsBundle
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBTextField
import java.awt.BorderLayout
import java.awt.Component
import java.awt.GridLayout
import java.awt.Point
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel

/** One labelled field per (label, text) pair; Apply hands over the texts in that order. */
fun showDynamicTextFieldsPopup(
  fieldDescriptors: List<Pair<String, String>>,
  onApplyCallback: (List<String>) -> Unit,
  anchorComponent: Component? = null,
  anchorPoint: Point? = null
) = showFieldsPopup(fieldDescriptors, null, onApplyCallback, {}, anchorComponent, anchorPoint)

/** Options are edited comma-separated; Apply hands over the trimmed, non-empty ones. */
fun showDropdownConfigurationPopup(
  initialVariableName: String,
  initialOptions: String,
  initialMultiSelect: Boolean,
  onDone: (String, List<String>, Boolean) -> Unit,
  onCancel: () -> Unit,
  anchorComponent: Component?,
  anchorPoint: Point?
) {
  val multiSelect = JBCheckBox(JupyterCustomCellsBundle.message("jupyter.custom.cell.dropdown.multi.select.label")).apply { isSelected = initialMultiSelect }
  val fields = listOf(JupyterCustomCellsBundle.message("jupyter.custom.cell.text.variable.name.label") to initialVariableName,
                      JupyterCustomCellsBundle.message("jupyter.custom.cell.dropdown.options.label") to initialOptions)
  // Example: name " x " and options " a, b,,c " give "x" and [a, b, c]; the checkbox is read when
  // Apply is pressed.
  showFieldsPopup(fields, multiSelect, { (name, options) ->
    onDone(name.trim(), options.split(',').map { it.trim() }.filter { it.isNotEmpty() }, multiSelect.isSelected)
  }, onCancel, anchorComponent, anchorPoint)
}

private fun showFieldsPopup(
  fieldDescriptors: List<Pair<String, String>>,
  extra: JComponent?,
  onApply: (List<String>) -> Unit,
  onCancel: () -> Unit,
  anchorComponent: Component?,
  anchorPoint: Point?
) {
  val fields = fieldDescriptors.map { (_, text) -> JBTextField().apply { this.text = text } }
  // Two columns with rows added as needed; the extra component lands in the next free cell, which
  // is the left cell of a new row.
  val form = JPanel(GridLayout(0, 2))
  fieldDescriptors.zip(fields).forEach { (descriptor, field) ->
    form.add(JBLabel(descriptor.first))
    form.add(field)
  }
  extra?.let(form::add)
  val content = JPanel(BorderLayout())
  // The first field takes the focus, and nothing does when there are no fields; the popup is
  // created before the buttons because their listeners close it.
  val popup = JBPopupFactory.getInstance().createComponentPopupBuilder(content, fields.firstOrNull())
    .setTitle(JupyterCustomCellsBundle.message("jupyter.custom.cell.variable.settings.title"))
    .createPopup()
  val buttons = JPanel().apply {
    add(JButton(JupyterCustomCellsBundle.message("jupyter.custom.cell.variable.settings.apply")).apply {
      addActionListener {
        onApply(fields.map { it.text })
        popup.closeOk(null)
      }
    })
    add(JButton(JupyterCustomCellsBundle.message("jupyter.custom.cell.variable.settings.cancel")).apply {
      addActionListener {
        // onCancel runs only from this button.
        onCancel()
        popup.cancel()
      }
    })
  }
  content.add(form, BorderLayout.CENTER)
  content.add(buttons, BorderLayout.SOUTH)
  // An anchor point without a component is ignored.
  when {
    anchorComponent != null && anchorPoint != null -> popup.showInScreenCoordinates(anchorComponent, anchorPoint)
    anchorComponent != null -> popup.showUnderneathOf(anchorComponent)
    else -> popup.showInFocusCenter()
  }
}
