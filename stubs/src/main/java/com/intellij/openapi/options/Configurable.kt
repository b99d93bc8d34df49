// Stand-in for the host's settings pages and the extension point of the project's pages.
package com.intellij.openapi.options

import com.intellij.openapi.extensions.ExtensionPointName
import javax.swing.JComponent

interface Configurable {
  fun getDisplayName(): String
  fun createComponent(): JComponent?
  fun apply()
  fun disposeUIResources() {}

  companion object {
    @JvmField
    val PROJECT_CONFIGURABLE: ExtensionPointName<ConfigurableEP<Configurable>> =
      ExtensionPointName("com.intellij.projectConfigurable", ConfigurableEP::class.java)
  }
}

open class ConfigurableEP<T> {
  @JvmField var id: String? = null
  @JvmField var groupWeight: Int = 0
  @JvmField var displayName: String? = null
  @JvmField var instance: String? = null
}
