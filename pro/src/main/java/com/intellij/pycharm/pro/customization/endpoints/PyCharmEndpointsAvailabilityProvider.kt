package com.intellij.pycharm.pro.customization.endpoints

import com.intellij.microservices.MicroservicesFeaturesAvailabilityProvider
import com.intellij.microservices.endpoints.EndpointsProvider
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project

/**
 * Makes the Endpoints tab available whenever the project is not in dumb mode and at least one endpoints provider is available.
 */
class PyCharmEndpointsAvailabilityProvider : MicroservicesFeaturesAvailabilityProvider {
  override fun searchEverywhereTabAvailableFor(project: Project): Boolean {
    // Checked first so no provider lookup ever runs while the project is indexing.
    if (DumbService.isDumb(project)) return false

    // An empty provider list hides the tab.
    return EndpointsProvider.getAvailableProviders(project).any()
  }
}
