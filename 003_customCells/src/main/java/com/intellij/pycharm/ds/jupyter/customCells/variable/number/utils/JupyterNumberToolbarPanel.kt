package com.intellij.pycharm.ds.jupyter.customCells.variable.number.utils

/**
 * Private to this file, so other files cannot reference this width.
 */
private const val TEXT_WIDTH = 40
