/*
 * Runs caller-supplied suspending work on a project-level service's coroutine scope inside a
 * background progress indicator, so the caller returns at once while the work proceeds
 * asynchronously.
 */
package com.intellij.pycharm.pro.customizationJupyter

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.module.Module
import com.intellij.platform.ide.progress.withBackgroundProgress
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.plugins.notebooks.jupyter.JupyterBundle

/**
 * Service executing code in background to generate files by template.
 */
@Service(Service.Level.PROJECT)
internal class SciProjectTemplateGenerator(private val scope: CoroutineScope) {
  companion object {
    fun createFileByTemplateInBackground(module: Module, code: suspend () -> Unit) {
      val project = module.project
      val service = project.service<SciProjectTemplateGenerator>()
      // Launching on the service's injected scope ties the work's lifetime to that service rather
      // than to the caller.
      service.scope.launch(CoroutineName("Generating files by template")) {
        // Passing true makes the progress cancellable by the user.
        withBackgroundProgress(module.project, JupyterBundle.message("new.project.file.generation.progress"), true) {
          code()
        }
      }
    }
  }
}
