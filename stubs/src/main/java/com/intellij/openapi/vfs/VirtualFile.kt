// Stand-in for the host's virtual files: local files.
package com.intellij.openapi.vfs

import java.nio.file.Files
import java.nio.file.Path

class VirtualFile(private val file: Path) {
  fun toNioPath() = file

  /**
   * Writes straight to disk, with none of the write action IntelliJ requires.
   */
  fun createChildData(requestor: Any?, name: String) = VirtualFile(Files.createFile(file.resolve(name)))
}

object VfsUtil {
  fun createDirectoryIfMissing(parent: VirtualFile, relativePath: String) =
    VirtualFile(Files.createDirectories(parent.toNioPath().resolve(relativePath)))
}
