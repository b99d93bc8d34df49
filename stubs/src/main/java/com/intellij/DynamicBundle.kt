// Stand-in for the host's message bundles: a ResourceBundle read through the subclass's class loader, formatted with MessageFormat.
package com.intellij

import java.text.MessageFormat
import java.util.Locale
import java.util.ResourceBundle

open class DynamicBundle(private val pathToBundle: String) {
  fun getMessage(key: String, vararg params: Any?): String =
    MessageFormat(ResourceBundle.getBundle(pathToBundle, Locale.ROOT, javaClass.classLoader).getString(key)).format(params)
}
