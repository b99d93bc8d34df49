// Stand-in for the host's registry: a key's declared default, overridden by a system property of the same name.
package com.intellij.openapi.util.registry

import com.intellij.ide.plugins.PluginManagerCore
import java.util.concurrent.ConcurrentHashMap

class RegistryValue(private val key: String) {
  fun asBoolean(): Boolean = Registry.values[key]?.toBoolean()
    ?: System.getProperty(key)?.toBoolean()
    ?: PluginManagerCore.extensions("com.intellij.registryKey").lastOrNull { it.getAttribute("key") == key }
      ?.getAttribute("defaultValue")?.toBoolean()
    ?: throw IllegalArgumentException("Registry key $key is not declared")

  fun setValue(value: Boolean) {
    Registry.values[key] = value.toString()
  }
}

class Registry {
  companion object {
    internal val values = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun get(key: String): RegistryValue = RegistryValue(key)

    @JvmStatic
    fun `is`(key: String): Boolean = get(key).asBoolean()
  }
}
