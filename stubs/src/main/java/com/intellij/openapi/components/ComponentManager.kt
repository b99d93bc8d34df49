// Stand-in for the host's service container: one instance per class, made by whichever constructor the class has.
package com.intellij.openapi.components

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

abstract class ComponentManager(val coroutineScope: CoroutineScope) {
  private val services = HashMap<Class<*>, Any>()

  /**
   * Any class is made on first request, whether or not it is registered; IntelliJ provides only
   * declared services.
   */
  @Synchronized
  fun <T : Any> getService(serviceClass: Class<T>): T =
    serviceClass.cast(services.getOrPut(serviceClass) { PluginManagerCore.newInstance(serviceClass, this, coroutineScope) })
}

interface ComponentManagerEx {
  suspend fun <T : Any> getServiceAsync(serviceClass: Class<T>): T
}

inline fun <reified T : Any> service(): T = ApplicationManager.getApplication().getService(T::class.java)

inline fun <reified T : Any> Project.service(): T = getService(T::class.java)
