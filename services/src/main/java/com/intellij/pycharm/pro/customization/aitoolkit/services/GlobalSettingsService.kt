/*
 * Decides whether an application-wide AI toolkit tool window should be offered, and stores two
 * show/hide flags in the IDE registry. isActive checks the license first, then the always-show
 * flag, and only then asks the remote flag over the network. The two properties share the
 * alwaysShow setting, which overrides dontShowAgain when reading.
 */
package com.intellij.pycharm.pro.customization.aitoolkit.services

import com.intellij.openapi.components.Service
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.LicensingFacade
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Service(Service.Level.APP)
class GlobalSettingsService() {

  companion object {
    private const val DONT_SHOW_AGAIN: String = "aitoolkit.toolWindow.dontShowAgain"
    private const val ALWAYS_SHOW: String = "aitoolkit.toolWindow.alwaysShow"
    private const val IS_ACTIVE_S3_URL = "https://cdn.example/aitoolkit/helper/is-active-252"
    private const val TIMEOUT_MS: Int = 3000
    /**
     * License type characters, taken from the metadata, that count as eligible.
     */
    private val COMMERCIAL_LICENSE_TYPES = setOf('C')
  }

  // The feature is active when a HEAD request to the remote flag answers with HTTP 200.
  suspend fun isActive(): Boolean = withContext(Dispatchers.IO) {
    // An ineligible license returns false even when the always-show flag is set.
    if (!isEligibleLicense()) return@withContext false
    // The always-show flag skips the network request entirely.
    if (alwaysShow) return@withContext true
    val connection = URL(IS_ACTIVE_S3_URL).openConnection() as HttpURLConnection
    try {
      connection.connectTimeout = TIMEOUT_MS
      connection.readTimeout = TIMEOUT_MS
      connection.requestMethod = "HEAD"
      // Reading responseCode sends the request; a connect or read stall past 3000 ms throws and
      // ends in the catch below.
      connection.responseCode == HttpURLConnection.HTTP_OK
    }
    catch (e: Exception) {
      false
    }
    finally {
      // Runs on both success and failure, so the connection is released either way.
      connection.disconnect()
    }
  }

  /**
   * Reads true only when the registry key is set and alwaysShow is off; the setter stores the key
   * unchanged, so turning alwaysShow off later restores the stored value.
   */
  var dontShowAgain: Boolean
    get() = Registry.`is`(DONT_SHOW_AGAIN) && !alwaysShow
    set(value) {
      Registry.get(DONT_SHOW_AGAIN).setValue(value)
    }

  var alwaysShow: Boolean
    get() = Registry.`is`(ALWAYS_SHOW)
    set(value) {
      Registry.get(ALWAYS_SHOW).setValue(value)
    }

  private fun isEligibleLicense(): Boolean {
    val licensingFacade = LicensingFacade.getInstance() ?: return false
    val meta = licensingFacade.metadata
    // The length must exceed 10 so that index 10 exists; an 11-character string reads its last
    // character.
    if (meta == null || meta.length <= 10) return false
    // The character at index 10 of the license metadata holds the license type.
    val licenseTypeChar = meta[10]
    return licenseTypeChar in COMMERCIAL_LICENSE_TYPES
  }
}
