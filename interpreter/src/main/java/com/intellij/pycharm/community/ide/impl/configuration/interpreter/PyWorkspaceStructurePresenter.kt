package com.intellij.pycharm.community.ide.impl.configuration.interpreter

import com.intellij.openapi.project.Project
import com.intellij.python.pyproject.model.setUsePyprojectToml
import com.intellij.python.pyproject.model.api.cleanupPyProjectBasedModules

internal class PyWorkspaceStructurePresenter {

  enum class ToggleOutcome { ToggledOff, ToggledOn, NoChange }

  /**
   * Only a real transition counts; equal inputs, whether both true or both false, yield NoChange.
   */
  fun decideToggleOutcome(wasEnabled: Boolean, nowEnabled: Boolean): ToggleOutcome = when {
    wasEnabled && !nowEnabled -> ToggleOutcome.ToggledOff
    !wasEnabled && nowEnabled -> ToggleOutcome.ToggledOn
    else -> ToggleOutcome.NoChange
  }

  /** Persists [nowEnabled] only when it differs from [wasEnabled]; no-op otherwise. */
  fun commitToggle(project: Project, wasEnabled: Boolean, nowEnabled: Boolean) {
    if (wasEnabled != nowEnabled) setUsePyprojectToml(project, nowEnabled)
  }

  /**
   * Runs the toggle-OFF cleanup by delegating to `cleanupPyProjectBasedModules`.
   */
  suspend fun runToggledOffCleanup(project: Project) {
    cleanupPyProjectBasedModules(project)
  }

  /**
   * Toggle-OFF pipeline: disposes the UI via [disposeUi], then runs [runToggledOffCleanup] for [project].
   */
  suspend fun runToggledOffPipeline(project: Project, disposeUi: suspend () -> Unit) {
    runToggledOffPipelineCore(disposeUi) { runToggledOffCleanup(project) }
  }

  /** Invokes [disposeUi], then [runCleanup]. */
  suspend fun runToggledOffPipelineCore(
    disposeUi: suspend () -> Unit,
    runCleanup: suspend () -> Unit,
  ) {
    // Order matters here: the UI is disposed before cleanup starts, and cleanup runs only if
    // disposeUi returns normally, so an exception from disposeUi skips cleanup.
    disposeUi()
    runCleanup()
  }
}
