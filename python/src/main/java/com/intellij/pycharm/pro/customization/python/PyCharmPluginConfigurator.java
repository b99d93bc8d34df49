/*
 * On each project open, scans the project configurables for one exact id and overwrites two of its
 * fields in place; with no match, nothing changes.
 */
package com.intellij.pycharm.pro.customization.python;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableEP;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManagerListener;
import com.jetbrains.python.PythonProBundle;

import org.jetbrains.annotations.NotNull;

// Resets the group weight and display name of the 'Template Languages' project configurable
final class PyCharmPluginConfigurator implements ProjectManagerListener {
  @Override
  public void projectOpened(@NotNull Project project) {
    for (ConfigurableEP<Configurable> ext : Configurable.PROJECT_CONFIGURABLE.getExtensions(project)) {
      // The id is compared as an exact string, so any other spelling leaves the extension
      // untouched.
      if ("com.intellij.python.pro.templateLanguages.PyTemplateLanguageModulesConfigurable".equals(ext.id)) {
        ext.groupWeight = 0;
        // The name is looked up from the message bundle each time a project opens.
        ext.displayName = PythonProBundle.message("python.template.languages");
      }
    }
  }
}
