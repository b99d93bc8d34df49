// Stand-in for the host's project: a folder on disk, with its modules and project-level services.
package com.intellij.openapi.project

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.module.Module
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap

class Project(val dir: Path) : ComponentManager(
  CoroutineScope(ApplicationManager.getApplication().coroutineScope.coroutineContext + SupervisorJob())
), ComponentManagerEx {
  val name: String get() = dir.fileName.toString()
  /**
   * Every project here starts with one module, named after its folder and rooted there; IntelliJ
   * takes a project's modules from its configuration.
   */
  val modules: MutableList<Module> = mutableListOf(Module(name, this, dir))
  val extensions = ConcurrentHashMap<String, List<Any>>()

  override suspend fun <T : Any> getServiceAsync(serviceClass: Class<T>): T = getService(serviceClass)
}
