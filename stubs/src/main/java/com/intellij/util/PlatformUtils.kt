// Stand-in for the host's check of which IDE runs: the platform prefix comes from the system property platform.prefix.
package com.intellij.util

object PlatformUtils {
  @JvmStatic
  fun getPlatformPrefix(): String = System.getProperty("platform.prefix", "Python")

  @JvmStatic
  fun isPyCharm(): Boolean = getPlatformPrefix() in setOf("Python", "PythonCore")
}
