// Stand-in for the host: reads every META-INF/plugin.xml on the class path and makes the classes they name.
package com.intellij.ide.plugins

import com.intellij.openapi.extensions.PluginId
import org.w3c.dom.Element
import javax.xml.parsers.DocumentBuilderFactory

object PluginManagerCore {
  @JvmField
  val ULTIMATE_PLUGIN_ID: PluginId = PluginId.getId("com.intellij.modules.ultimate")

  /** Plugins listed, comma-separated, in the system property disabled.plugins. */
  @JvmStatic
  fun isDisabled(id: PluginId): Boolean =
    System.getProperty("disabled.plugins", "").split(',').any { it.trim() == id.idString }

  val loader: ClassLoader get() = Thread.currentThread().contextClassLoader ?: PluginManagerCore::class.java.classLoader

  private val descriptors: List<Element> by lazy {
    loader.getResources("META-INF/plugin.xml").toList().map { url ->
      url.openStream().use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it).documentElement }
    }
  }

  fun elements(tag: String): List<Element> = descriptors.flatMap { it.getElementsByTagName(tag).toList() }

  /** The extensions registered in the extension point [epName], given as defaultExtensionNs + "." + tag. */
  fun extensions(epName: String): List<Element> = elements("extensions").flatMap { block ->
    val ns = block.getAttribute("defaultExtensionNs")
    block.childNodes.toList().filter { "$ns.${it.tagName}" == epName }
  }

  /** Makes [cls] with whichever of its constructors takes only values of [args]' types. */
  fun <T> newInstance(cls: Class<T>, vararg args: Any): T {
    for (constructor in cls.declaredConstructors.sortedByDescending { it.parameterCount }) {
      val values = constructor.parameterTypes.map { type -> args.firstOrNull { type.isInstance(it) } }
      if (values.any { it == null }) continue
      constructor.isAccessible = true
      return cls.cast(constructor.newInstance(*values.toTypedArray()))
    }
    error("No constructor of $cls takes ${args.map { it.javaClass.simpleName }}")
  }

  fun newInstance(className: String, vararg args: Any): Any = newInstance(Class.forName(className, true, loader), *args)

  private fun org.w3c.dom.NodeList.toList(): List<Element> = (0 until length).map { item(it) }.filterIsInstance<Element>()
}
