/*
 * Settings page with one checkbox showing the project's pyproject.toml flag. On apply it hands the
 * old and new values to the presenter, which decides the outcome and commits. A toggle-off also
 * launches the presenter's cleanup pipeline in a project-level scope, passing disposeUIResources
 * for the pipeline to call. Once that has cleared the checkbox, apply returns early and commits
 * nothing.
 */
package com.intellij.pycharm.community.ide.impl.configuration.interpreter

import com.intellij.openapi.components.service
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.python.pyproject.model.usePyprojectToml
import kotlinx.coroutines.launch
import javax.swing.JCheckBox
import javax.swing.JComponent

/** Project settings page with one checkbox: use pyproject.toml for the project's structure. */
internal class PyWorkspaceStructureConfigurable(private val project: Project) : Configurable {
  private val presenter = PyWorkspaceStructurePresenter()
  /**
   * Null before createComponent and after disposeUIResources; apply does nothing while it is null.
   */
  private var checkBox: JCheckBox? = null

  override fun getDisplayName(): String = "Workspace Structure"

  override fun createComponent(): JComponent =
    JCheckBox("Use pyproject.toml for the project structure", usePyprojectToml(project)).also { checkBox = it }

  override fun apply() {
    val nowEnabled = checkBox?.isSelected ?: return
    val wasEnabled = usePyprojectToml(project)
    // The outcome is taken from the flag read before commitToggle runs.
    val outcome = presenter.decideToggleOutcome(wasEnabled, nowEnabled)
    presenter.commitToggle(project, wasEnabled, nowEnabled)
    if (outcome == PyWorkspaceStructurePresenter.ToggleOutcome.ToggledOff) {
      project.service<PyWorkspaceStructureScope>().scope.launch {
        presenter.runToggledOffPipeline(project) { disposeUIResources() }
      }
    }
  }

  override fun disposeUIResources() {
    checkBox = null
  }
}
