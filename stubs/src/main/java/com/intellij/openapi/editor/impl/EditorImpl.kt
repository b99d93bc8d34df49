// Stand-in for the host's editor: an open notebook in a project, with its cell selection.
package com.intellij.openapi.editor.impl

import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.notebooks.visualization.NotebookCellSelectionModel
import com.intellij.openapi.project.Project

class EditorImpl(val project: Project, val notebookFile: BackedNotebookVirtualFile) {
  val cellSelectionModel = NotebookCellSelectionModel(notebookFile.notebook)
}
