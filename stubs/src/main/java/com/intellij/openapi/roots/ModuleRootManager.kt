// Stand-in for the host's module roots: exclusions, set on commit.
package com.intellij.openapi.roots

import com.intellij.openapi.module.Module
import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Path

class ContentEntry(val root: Path) {
  internal val excluded = mutableListOf<Path>()

  fun addExcludeFolder(file: VirtualFile) = excluded.add(file.toNioPath())
}

class ModifiableRootModel(private val module: Module) {
  val contentEntries = listOf(ContentEntry(module.contentRoot))

  /**
   * Commit only adds exclusions and never removes any, and it needs no write action, unlike
   * IntelliJ's root model.
   */
  fun commit() = contentEntries.flatMap { it.excluded }.filter { it !in module.excludedFolders }.forEach(module.excludedFolders::add)
}

class ModuleRootManager(private val module: Module) {
  val modifiableModel get() = ModifiableRootModel(module)

  companion object {
    fun getInstance(module: Module) = ModuleRootManager(module)
  }
}
