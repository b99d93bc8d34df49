// Stand-in for the host's UI DSL: apply() writes bound values, failed checks become tool tips.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.validation.DialogValidation
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBTextField
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import kotlin.reflect.KMutableProperty0

class Panel : JPanel(java.awt.GridLayout(0, 1)) {
  internal val appliers = mutableListOf<() -> Unit>()

  fun apply() = appliers.forEach { it() }

  fun row(label: String? = null, init: Row.() -> Unit) = Row(this).also { add(it); label?.let { l -> it.add(JLabel(l)) }; it.init() }
}

class Row(private val panel: Panel) : JPanel() {
  fun <T : JComponent> cell(component: T) = Cell(component, panel).also { add(component) }

  fun checkBox(text: String) = cell(JBCheckBox(text))

  fun textField() = cell(JBTextField())

  fun label(text: String) = cell(JLabel(text))
}

class Cell<out T : JComponent>(val component: T, internal val panel: Panel) {
  fun applyToComponent(task: T.() -> Unit): Cell<T> = also { component.task() }
}

fun panel(init: Panel.() -> Unit) = Panel().apply(init)

fun Cell<JBCheckBox>.bindSelected(property: KMutableProperty0<Boolean>) = also {
  component.isSelected = property.get()
  panel.appliers += { property.set(component.isSelected) }
}

fun Cell<JBTextField>.bindText(property: KMutableProperty0<String>) = also {
  component.text = property.get()
  panel.appliers += { property.set(component.text) }
}

fun Cell<JBTextField>.trimmedTextValidation(vararg validations: DialogValidation.WithParameter<() -> String>) = also {
  // This check runs only inside apply() and only sets the first failing message as the tool tip;
  // unlike the host's DSL, it neither marks the field nor blocks apply.
  panel.appliers += { component.toolTipText = validations.firstNotNullOfOrNull { it.curry { component.text.trim() }.validate() }?.message }
}
