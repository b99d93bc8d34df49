package com.intellij.pycharm.pro.customizationJupyter

import com.intellij.ide.projectView.actions.MarkRootActionBase
import com.intellij.jupyter.py.newProject.fileTemplates.SciFileTemplates
import com.intellij.openapi.application.writeAction
import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.ui.validation.CHECK_NAME_FORMAT
import com.intellij.openapi.ui.validation.CHECK_NON_EMPTY
import com.intellij.openapi.ui.validation.CHECK_NO_WHITESPACES
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pycharm.pro.customizationJupyter.form.FormField

/**
 * Represents a form that collects input to configure a project settings template.
 * This class is used to generate and customize files related to a new project.
 *
 * @property dataFolderName The name of the data folder to be created.
 * @property createNotebook Indicates whether a PyCharm notebook should be created.
 */
internal class SciProjectSettingsForm(
  dataFolderName: String,
  createNotebook: Boolean
) {
  val dataFolderName = FormField.Validatable(dataFolderName, CHECK_NO_WHITESPACES, CHECK_NON_EMPTY, CHECK_NAME_FORMAT)
  val createNotebook = FormField.Simple(createNotebook)

  suspend fun generateSciFiles(module: Module, createWelcomeScript: Boolean, baseDir: VirtualFile, requestor: Any? = null) {
    writeAction {
      val modelsFolder = VfsUtil.createDirectoryIfMissing(baseDir, "models")
      baseDir.createChildData(requestor, "README.md")
      baseDir.createChildData(requestor, "requirements.txt")
      // getOrThrow throws for an invalid name; by then "models", README.md and requirements.txt
      // already exist, and the exclusion below is skipped.
      val userDataFolderName = dataFolderName.value.getOrThrow()
      val userDataFolder = VfsUtil.createDirectoryIfMissing(baseDir, userDataFolderName)
      // The "models" folder and the data folder are excluded from the module content
      val model = ModuleRootManager.getInstance(module).modifiableModel
      // findContentEntry gives null when "models" is under no content root; then nothing is
      // excluded, yet the model is still committed.
      val entry = MarkRootActionBase.findContentEntry(model, modelsFolder)
      entry?.addExcludeFolder(modelsFolder)
      entry?.addExcludeFolder(userDataFolder)
      model.commit()
    }

    // Insertion order is kept, so the notebook comes before the script; with both flags off no
    // file is generated.
    val templatesForNewFiles = buildSet {
      if (createNotebook.value)
        add(SciFileTemplates.PYCHARM_NOTEBOOK_TEMPLATE)
      if (createWelcomeScript)
        add(SciFileTemplates.SCI_PYTHON_FILE_TEMPLATE)
    }
    for (template in templatesForNewFiles) {
      template.createFileByTemplate(baseDir, module)
    }
  }
}
