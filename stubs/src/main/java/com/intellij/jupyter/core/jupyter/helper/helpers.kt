// Stand-in for the host's notebook helpers: an editor's notebook file.
package com.intellij.jupyter.core.jupyter.helper

import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.openapi.editor.impl.EditorImpl

fun EditorImpl.getNotebookFile(): BackedNotebookVirtualFile = notebookFile
