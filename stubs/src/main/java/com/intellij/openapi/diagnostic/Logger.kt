// Stand-in for the host's logger: writes through java.util.logging.
package com.intellij.openapi.diagnostic

import java.util.logging.Level

class Logger private constructor(private val logger: java.util.logging.Logger) {
  fun warn(message: String, t: Throwable?) = logger.log(Level.WARNING, message, t)

  companion object {
    fun getInstance(cls: Class<*>): Logger = Logger(java.util.logging.Logger.getLogger(cls.name))
  }
}
