/*
 * Holds fixed package names, import names, platform codes and one plugin id, all read-only after
 * the object is initialized.
 */
package com.intellij.pycharm.pro.customization.aitoolkit.services

import com.intellij.openapi.extensions.PluginId

object Requirements {
  val packagesOfInterest: Set<String> = setOf("langgraph")

  val importsOfInterest: Set<String> = setOf("langgraph")

  val pluginId: PluginId = PluginId.getId("org.jetbrains.aidebugger")

  val platformsOfInterest: Set<String> = setOf("PC")

}
