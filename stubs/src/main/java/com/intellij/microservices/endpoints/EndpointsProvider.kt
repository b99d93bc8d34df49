// Stand-in for the host's endpoints providers, e.g. for flask or fastapi.
package com.intellij.microservices.endpoints

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import java.nio.file.Files

interface EndpointsProvider {
  fun isAvailable(project: Project): Boolean

  companion object {
    val EP_NAME = ExtensionPointName<EndpointsProvider>("com.intellij.microservices.endpointsProvider")

    fun getAvailableProviders(project: Project) = EP_NAME.extensionList.asSequence().filter { it.isAvailable(project) }
  }
}

class PythonWebFrameworksEndpointsProvider : EndpointsProvider {
  private val import = Regex("""^\s*(from|import)\s+(flask|fastapi)\b""", RegexOption.MULTILINE)

  override fun isAvailable(project: Project) = Files.walk(project.dir).use { files ->
    files.anyMatch { it.toString().endsWith(".py") && import.containsMatchIn(it.toFile().readText()) }
  }
}
