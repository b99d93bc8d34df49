// Stand-in for the Python plugin's message bundle.
package com.jetbrains.python

import com.intellij.DynamicBundle

object PythonProBundle : DynamicBundle("messages.PythonProBundle") {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
