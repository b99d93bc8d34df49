// Stand-in for the host's endpoints model.
package com.intellij.python.endpoints

import com.intellij.openapi.extensions.ExtensionPointName

open class WebApplicationEndpointsProjectModel {
  companion object {
    val EP_NAME = ExtensionPointName<WebApplicationEndpointsProjectModel>("com.intellij.microservices.endpointsProjectModel")
  }
}
