/*
 * Labels a variable name and flags it, in the error colour with a tool tip, when it is not a
 * Python identifier. A valid name starts with a letter or underscore, goes on with letters,
 * decimal digits or underscores, and is not a keyword.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.ui

import com.intellij.pycharm.ds.jupyter.customCells.JupyterCustomCellsBundle
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.UIUtil

private val identifierRegex = Regex("[\\p{L}_][\\p{L}\\p{Nd}_]*")

private val pythonKeywords = ("False None True and as assert async await break class continue def del elif else except finally for " +
                              "from global if import in is lambda nonlocal not or pass raise return try while with yield").split(' ').toSet()

/** A name that is no Python identifier shows in the error colour, with a tool tip. */
class LabelWithPythonIdentifierErrorChecking(variableName: String) : JBLabel(variableName) {
  override fun setText(text: String?) {
    super.setText(text)
    // An empty name counts as valid; "2x" and "class" do not.
    val valid = text.isNullOrEmpty() || (identifierRegex.matches(text) && text !in pythonKeywords)
    foreground = if (valid) UIUtil.getLabelForeground() else UIUtil.getErrorForeground()
    toolTipText = if (valid) null else JupyterCustomCellsBundle.message("jupyter.custom.cell.variable.name.invalid", text)
  }
}
