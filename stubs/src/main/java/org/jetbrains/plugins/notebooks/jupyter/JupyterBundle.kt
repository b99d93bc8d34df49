// Stand-in for the host's Jupyter messages.
package org.jetbrains.plugins.notebooks.jupyter

import com.intellij.DynamicBundle

object JupyterBundle : DynamicBundle("messages.JupyterBundle") {
  fun message(key: String, vararg params: Any?) = getMessage(key, *params)
}
