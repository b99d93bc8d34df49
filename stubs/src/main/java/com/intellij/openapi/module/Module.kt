// Stand-in for the host's module: a content root in a project, with its excluded folders.
package com.intellij.openapi.module

import com.intellij.openapi.project.Project
import java.nio.file.Path

class Module(val name: String, val project: Project, val contentRoot: Path) {
  val excludedFolders: MutableList<Path> = mutableListOf()
}
