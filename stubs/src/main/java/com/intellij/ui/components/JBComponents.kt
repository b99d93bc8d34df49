// Stand-in for the host's check box and text field.
package com.intellij.ui.components

open class JBCheckBox(text: String? = null) : javax.swing.JCheckBox(text)

open class JBTextField : javax.swing.JTextField()
