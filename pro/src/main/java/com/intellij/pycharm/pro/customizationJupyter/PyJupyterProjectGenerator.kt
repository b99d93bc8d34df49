/*
 * Generates a new scientific Jupyter project with a base conda interpreter choice. The wizard's
 * extra checkbox and data-folder field write into one shared settings form. When the project is
 * configured, the generator installs Jupyter packages, creates sample files from that form in the
 * background, and queues tool windows to appear once the project is initialized and later opened.
 */
package com.intellij.pycharm.pro.customizationJupyter

import com.intellij.jupyter.py.newProject.JupyterProjectGeneratorMixin
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.StartupManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pycharm.pro.customizationJupyter.form.FormField
import com.intellij.python.scientific.showCommandLineInRunConfiguration
import com.intellij.python.scientific.showConsoleToolwindow
import com.intellij.python.scientific.showDataViewAsToolwindow
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Row
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.python.newProject.MainPartUiCustomizer
import com.jetbrains.python.newProject.PyNewProjectSettings
import com.jetbrains.python.newProject.PythonProjectGenerator
import com.jetbrains.python.remote.PyProjectSynchronizer
import com.jetbrains.python.sdk.add.v2.PythonInterpreterSelectionMode

class PyJupyterProjectGenerator : PythonProjectGenerator<PyNewProjectSettings>(false, PythonInterpreterSelectionMode.BASE_CONDA),
                                  JupyterProjectGeneratorMixin<PyNewProjectSettings> {
  /**
   * Holds the user's wizard choices, which configureProject reads later; the same instance backs
   * both UI sections.
   */
  private val myGenerateSciFilesForm = SciProjectSettingsForm("data", true)

  override fun supportsWelcomeScript() = true

  override fun getMainPartUiCustomizer(): MainPartUiCustomizer {
    return object : MainPartUiCustomizer() {
      override fun checkBoxSection(row: Row) {
        with(row) {
          // The checkbox state is tied to the form's createNotebook field, which generateSciFiles
          // reads later.
          with(FormField.Simple) { checkBox(PycharmProJupyterCustomizationBundle.message("pycharm.new.scientific.create_simple_notebook"))
                                     .bindField(myGenerateSciFilesForm.createNotebook) }
        }
      }

      override fun underCheckBoxSection(panel: Panel) {
        with(panel) {
          row(PycharmProJupyterCustomizationBundle.message("pycharm.new.scientific.data_folder")) {
            with(FormField.Validatable) { textField().bindField(myGenerateSciFilesForm.dataFolderName) }
          }
        }
      }
    }
  }

  @RequiresEdt
  override fun configureProject(project: Project,
                                baseDir: VirtualFile,
                                settings: PyNewProjectSettings,
                                module: Module,
                                synchronizer: PyProjectSynchronizer?) {
    super.configureProject(project, baseDir, settings, module, synchronizer)
    installPackagesForJupyterProject(project, settings)

    // File generation is handed to a background task, so configureProject returns on the EDT
    // without waiting; the welcome-script setting and the base folder are passed along.
    SciProjectTemplateGenerator.createFileByTemplateInBackground(module) {
      myGenerateSciFilesForm.generateSciFiles(module, settings.createWelcomeScript(), baseDir)
    }

    // Deferred until project initialization finishes, so the data view and the command-line option
    // apply to the ready project.
    StartupManager.getInstance(project).runWhenProjectIsInitialized {
      showDataViewAsToolwindow(project)
      showCommandLineInRunConfiguration(project, true)
    }
  }

  override fun afterProjectGenerated(project: Project) {
    // Waits until the project is opened, then posts to the EDT because the console tool window is
    // UI work.
    StartupManager.getInstance(project).runAfterOpened {
      ApplicationManager.getApplication().invokeLater {
        showConsoleToolwindow(project)
      }
    }
  }

  override fun getNewProjectPrefix() = "scientificProject"
}
