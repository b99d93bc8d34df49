// Stand-in for the host's notebook and welcome script templates.
package com.intellij.jupyter.py.newProject.fileTemplates

import com.intellij.openapi.module.Module
import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Files

enum class SciFileTemplates(val fileName: String, val template: String) {
  PYCHARM_NOTEBOOK_TEMPLATE("notebook.ipynb", """{"cells": [], "metadata": {"name": "%s"}, "nbformat": 4, "nbformat_minor": 5}"""),
  SCI_PYTHON_FILE_TEMPLATE("main.py", "print('Welcome to %s')\n");

  fun createFileByTemplate(baseDir: VirtualFile, module: Module) =
    Files.writeString(baseDir.createChildData(this, fileName).toNioPath(), template.format(module.name))
}
