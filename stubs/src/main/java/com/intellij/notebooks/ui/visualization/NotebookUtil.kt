// Stand-in for the host's notebook editor checks: an ordinary editor shows the notebook that is open from its file.
package com.intellij.notebooks.ui.visualization

import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.openapi.editor.impl.EditorImpl

object NotebookUtil {
  fun isOrdinaryNotebookEditor(editor: EditorImpl): Boolean = BackedNotebookVirtualFile.find(editor.notebookFile.file) === editor.notebookFile
}
