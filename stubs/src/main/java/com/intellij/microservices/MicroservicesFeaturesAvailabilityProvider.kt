// Stand-in for the host's check: may the Endpoints tab show.
package com.intellij.microservices

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

interface MicroservicesFeaturesAvailabilityProvider {
  fun searchEverywhereTabAvailableFor(project: Project): Boolean

  companion object {
    val EP_NAME = ExtensionPointName<MicroservicesFeaturesAvailabilityProvider>("com.intellij.microservices.featuresAvailabilityProvider")

    fun isEndpointsTabAvailable(project: Project) = EP_NAME.extensionList.any { it.searchEverywhereTabAvailableFor(project) }
  }
}
