// Stand-in for the host's indexing state: a per-project flag.
package com.intellij.openapi.project

import com.intellij.openapi.components.Service

@Service(Service.Level.PROJECT)
class DumbService {
  @Volatile
  var isDumb = false

  companion object {
    fun isDumb(project: Project) = project.getService(DumbService::class.java).isDumb
  }
}
