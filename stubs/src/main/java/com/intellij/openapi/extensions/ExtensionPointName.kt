// Stand-in for the host's extension points: the extensions that the descriptors register under a name.
package com.intellij.openapi.extensions

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap

/**
 * An extension with an implementation attribute is an instance of that class; with none, it is a
 * [beanClass] whose public fields take the element's attributes.
 */
class ExtensionPointName<T : Any>(val name: String, private val beanClass: Class<*>? = null) {
  val extensionList: List<T> get() = create(appExtensions)

  fun getExtensions(project: Project): List<T> = create(project.extensions, project)

  @Suppress("UNCHECKED_CAST")
  private fun create(cache: ConcurrentHashMap<String, List<Any>>, vararg args: Any): List<T> =
    cache.getOrPut(name) {
      PluginManagerCore.extensions(name).map { element ->
        val implementation = element.getAttribute("implementation")
        if (implementation.isNotEmpty()) return@map PluginManagerCore.newInstance(implementation, *args)
        val bean = PluginManagerCore.newInstance(beanClass ?: error("$name takes implementations"))
        for (field in bean.javaClass.fields) {
          if (!element.hasAttribute(field.name)) continue
          val value = element.getAttribute(field.name)
          field.set(bean, if (field.type == Int::class.java) value.toInt() else value)
        }
        bean
      }
    } as List<T>

  companion object {
    private val appExtensions = ConcurrentHashMap<String, List<Any>>()
  }
}
