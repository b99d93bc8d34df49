// Stand-in for the host's check box, text field and label.
package com.intellij.ui.components

open class JBCheckBox(text: String? = null) : javax.swing.JCheckBox(text)

open class JBTextField : javax.swing.JTextField()

open class JBLabel(text: String = "", icon: javax.swing.Icon? = null, horizontalAlignment: Int = javax.swing.SwingConstants.LEADING) :
  javax.swing.JLabel(text, icon, horizontalAlignment)
