/*
 * Popup group listing the children of NotebookInsertBelowMultipleChoiceOptionsGroup.
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui.actions.variables

class NotebookInsertBelowMultipleChoiceDropdownAction : NotebookInsertMultipleChoiceDropdownBaseAction("NotebookInsertBelowMultipleChoiceOptionsGroup")
