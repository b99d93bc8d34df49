// Stand-in for the host's licensing: it always refuses, so no licence metadata is ever given.
package com.intellij.ui

class LicensingFacade private constructor() {
  val metadata: String? = null

  companion object {
    @JvmStatic
    fun getInstance(): LicensingFacade? = LicensingFacade()
  }
}
