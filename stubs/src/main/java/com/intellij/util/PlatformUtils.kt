// Stand-in for the host's check of which IDE runs: the platform prefix comes from the system property idea.platform.prefix.
package com.intellij.util

object PlatformUtils {
  @JvmStatic
  fun getPlatformPrefix(): String = System.getProperty("idea.platform.prefix", "Python")

  @JvmStatic
  fun isPyCharm(): Boolean = getPlatformPrefix() in setOf("Python", "PythonCore")
}
