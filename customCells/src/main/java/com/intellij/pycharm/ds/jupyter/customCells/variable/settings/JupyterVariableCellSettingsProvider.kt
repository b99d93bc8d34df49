/*
 * Contract for showing a variable cell's settings popup, optionally anchored to a component and a
 * point.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable.settings

import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell

import java.awt.Component
import java.awt.Point

interface JupyterVariableCellSettingsProvider {
  fun showSettingsPopup(cell: JupyterCell, anchorComponent: Component?, anchorPoint: Point?)
}
