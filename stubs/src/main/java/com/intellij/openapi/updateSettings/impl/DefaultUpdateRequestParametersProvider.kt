// Stand-in for the host's update check: the parameters of the request, from the registered provider or the default one.
package com.intellij.openapi.updateSettings.impl

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.ui.LicensingFacade
import com.intellij.util.PlatformUtils

open class DefaultUpdateRequestParametersProvider {
  /** License and metadata are sent only where a licence is granted. */
  open fun amendUpdateRequest(parameters: MutableMap<String, String>) {
    parameters["build"] = PlatformUtils.getPlatformPrefix() + "-252.1"
    parameters["os"] = System.getProperty("os.name")
    val metadata = LicensingFacade.getInstance()?.metadata ?: return
    parameters["license"] = "granted"
    parameters["metadata"] = metadata
  }

  companion object {
    val EP_NAME = ExtensionPointName<DefaultUpdateRequestParametersProvider>("com.intellij.updateRequestParametersProvider")

    fun requestParameters(): Map<String, String> =
      mutableMapOf<String, String>().also { (EP_NAME.extensionList.lastOrNull() ?: DefaultUpdateRequestParametersProvider()).amendUpdateRequest(it) }
  }
}
