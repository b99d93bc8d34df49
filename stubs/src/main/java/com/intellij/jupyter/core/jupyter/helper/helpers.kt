// Stand-in for the host's notebook helpers: the notebook file and editor of an editor or an event.
package com.intellij.jupyter.core.jupyter.helper

import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.impl.EditorImpl

fun EditorImpl.getNotebookFile(): BackedNotebookVirtualFile = notebookFile

fun AnActionEvent.getNotebookFile(): BackedNotebookVirtualFile? = getData(CommonDataKeys.EDITOR)?.notebookFile

fun DataContext.getJupyterEditor(): EditorImpl? = getData(CommonDataKeys.EDITOR)
