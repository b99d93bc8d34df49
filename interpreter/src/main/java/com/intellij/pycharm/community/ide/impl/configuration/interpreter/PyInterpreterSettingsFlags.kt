/*
 * Reads the registry key python.interpreter.new.pages on each call, so a changed value applies at
 * once.
 */
package com.intellij.pycharm.community.ide.impl.configuration.interpreter

import com.intellij.openapi.util.registry.Registry

internal object PyInterpreterSettingsFlags {
  fun areNewInterpreterPagesEnabled(): Boolean = Registry.`is`("python.interpreter.new.pages")
}
