// Stand-in for the host's root marking.
package com.intellij.ide.projectView.actions

import com.intellij.openapi.roots.ModifiableRootModel
import com.intellij.openapi.vfs.VirtualFile

object MarkRootActionBase {
  fun findContentEntry(model: ModifiableRootModel, file: VirtualFile) = model.contentEntries.firstOrNull { file.toNioPath().startsWith(it.root) }
}
