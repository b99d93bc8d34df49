// Stand-in for the host's progress: prints the title, runs the task.
package com.intellij.platform.ide.progress

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

suspend fun <T> withBackgroundProgress(project: Project, title: String, cancellable: Boolean, action: suspend CoroutineScope.() -> T): T =
  kotlinx.coroutines.coroutineScope { println("${project.name}: $title"); action() }
