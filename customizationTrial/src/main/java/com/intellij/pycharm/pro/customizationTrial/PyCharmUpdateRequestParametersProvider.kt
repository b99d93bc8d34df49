/*
 * Adds to the default update-check request parameters, so PyCharm with the Ultimate plugin
 * disabled reports "NONE" for license and metadata.
 */
package com.intellij.pycharm.pro.customizationTrial

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.updateSettings.impl.DefaultUpdateRequestParametersProvider
import com.intellij.util.PlatformUtils

internal class PyCharmUpdateRequestParametersProvider : DefaultUpdateRequestParametersProvider() {
  override fun amendUpdateRequest(parameters: MutableMap<String, String>) {
    super.amendUpdateRequest(parameters)

    if (PlatformUtils.isPyCharm() && PluginManagerCore.isDisabled(PluginManagerCore.ULTIMATE_PLUGIN_ID)) {
      // This runs after the superclass call, so putAll replaces any same-named keys it set.
      parameters.putAll(mapOf("license" to "NONE", "metadata" to "NONE"))
    }
  }
}
