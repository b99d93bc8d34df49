/*
 * Looks up the Jupyter customization texts by key in its resource bundle, with parameters filled
 * in.
 */
package com.intellij.pycharm.pro.customizationJupyter

import com.intellij.DynamicBundle

object PycharmProJupyterCustomizationBundle : DynamicBundle("messages.PycharmProJupyterCustomizationBundle") {
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
