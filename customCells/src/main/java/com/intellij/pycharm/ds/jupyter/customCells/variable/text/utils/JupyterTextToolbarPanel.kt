package com.intellij.pycharm.ds.jupyter.customCells.variable.text.utils

/**
 * Same width as the literal 50 columns in TextToolbarPanelJupyter; change both together.
 */
private const val TEXT_WIDTH = 50
