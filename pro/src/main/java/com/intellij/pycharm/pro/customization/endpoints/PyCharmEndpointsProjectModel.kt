/*
 * Reuses the shared web application endpoints project model without any changes.
 */
package com.intellij.pycharm.pro.customization.endpoints

import com.intellij.python.endpoints.WebApplicationEndpointsProjectModel

class PyCharmEndpointsProjectModel : WebApplicationEndpointsProjectModel()
