/*
 * Tests the workspace-structure page and its presenter against a project directory holding
 * lib/pyproject.toml, which loads as a second module named lib. The first test covers the settings
 * navigator and its registry flag. It then turns the option off through the page and checks that
 * lib is gone and that the page's UI was released. The second checks that unchanged values count
 * as no change and that a failing dispose step stops the toggled-off cleanup.
 */
package com.intellij.pycharm.community.ide.impl.configuration.interpreter

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.registry.Registry
import com.intellij.pycharm.community.ide.impl.configuration.interpreter.PyWorkspaceStructurePresenter.ToggleOutcome
import com.intellij.python.pyproject.model.usePyprojectToml
import com.jetbrains.python.sdk.ModuleOrProject
import com.jetbrains.python.sdk.inspections.PythonInterpreterSettingsNavigator
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JCheckBox

class PyWorkspaceStructureTest {
  @TempDir
  lateinit var dir: Path

  private fun project(): Project {
    // The file must exist before the project loads, so that lib is picked up as a module.
    Files.createDirectories(dir.resolve("lib")).resolve("pyproject.toml").let(Files::createFile)
    return ProjectManager.getInstance().loadAndOpenProject(dir.toString())
  }

  private fun moduleNames(project: Project) = project.modules.map { it.name }

  @Test
  fun `navigator opens the page, which commits a change and cleans up after disposing its UI`() {
    val project = project()
    val navigator = PythonInterpreterSettingsNavigator.EP_NAME.extensionList.single { it is PyWorkspaceStructureSettingsNavigator }
    assertTrue(Configurable.PROJECT_CONFIGURABLE.getExtensions(project).any { it.instance == PyWorkspaceStructureConfigurable::class.java.name })
    assertTrue(navigator.tryNavigate(ModuleOrProject(project)))
    // With the registry flag off the navigator declines; finally turns it back on for later tests.
    Registry.get("python.interpreter.new.pages").setValue(false)
    try {
      assertFalse(navigator.tryNavigate(ModuleOrProject(project)))
    } finally {
      Registry.get("python.interpreter.new.pages").setValue(true)
    }

    val page = PyWorkspaceStructureConfigurable(project)
    val checkBox = page.createComponent() as JCheckBox
    assertEquals(listOf(project.name, "lib"), moduleNames(project))
    checkBox.isSelected = false
    page.apply()
    // Waits for the jobs currently under the project scope before checking the outcome of the
    // toggle.
    runBlocking { project.coroutineScope.coroutineContext.job.children.toList().joinAll() }
    assertFalse(usePyprojectToml(project))
    assertEquals(listOf(project.name), moduleNames(project))
    checkBox.isSelected = true
    page.apply()
    // The pipeline cleared the page's checkbox, so this apply returns early and the flag stays
    // off.
    assertFalse(usePyprojectToml(project), "the disposed UI commits nothing")
  }

  @Test
  fun `presenter commits only real changes and skips the cleanup when disposing the UI fails`() {
    val project = project()
    val presenter = PyWorkspaceStructurePresenter()
    assertEquals(ToggleOutcome.NoChange, presenter.decideToggleOutcome(false, false))
    assertEquals(ToggleOutcome.NoChange, presenter.decideToggleOutcome(true, true))
    // Equal old and new values leave the flag at its default of true.
    presenter.commitToggle(project, wasEnabled = false, nowEnabled = false)
    assertTrue(usePyprojectToml(project))

    assertThrows<IllegalStateException> {
      // The failing dispose callback propagates out of runBlocking as IllegalStateException, and
      // lib remains a module, so the cleanup did not run.
      runBlocking { presenter.runToggledOffPipeline(project) { error("dispose failed") } }
    }
    assertEquals(listOf(project.name, "lib"), moduleNames(project))
  }
}
