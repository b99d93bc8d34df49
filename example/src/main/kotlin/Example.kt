// The example plays the host's part: it starts the plug-in code as the host would, on input the user gives.
package example

import com.intellij.openapi.components.service
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.updateSettings.impl.DefaultUpdateRequestParametersProvider
import com.intellij.pycharm.community.ide.impl.promotion.icons.PycharmCommunityIdeImplPromotionIcons
import com.intellij.pycharm.pro.customization.aitoolkit.services.GlobalSettingsService
import kotlinx.coroutines.runBlocking
import kotlin.system.exitProcess

fun main(args: Array<String>) {
  when (args.firstOrNull()) {
    "open" -> open(args[1])
    else -> {
      System.err.println("usage: open DIR")
      exitProcess(2)
    }
  }
  exitProcess(0)
}

fun open(dir: String) {
  val project = ProjectManager.getInstance().loadAndOpenProject(dir)
  println("project ${project.name}")
  for (ep in Configurable.PROJECT_CONFIGURABLE.getExtensions(project)) {
    println("configurable ${ep.id}: '${ep.displayName}', group weight ${ep.groupWeight}")
  }
  println("update request parameters: ${DefaultUpdateRequestParametersProvider.requestParameters()}")
  val aiToolkit = service<GlobalSettingsService>()
  println("AI toolkit: active ${runBlocking { aiToolkit.isActive() }}, dontShowAgain ${aiToolkit.dontShowAgain}, alwaysShow ${aiToolkit.alwaysShow}")
  println("promotion background ${PycharmCommunityIdeImplPromotionIcons.Backgrounds.Promotion_bg.let { "${it.iconWidth}x${it.iconHeight}" }}")
  println("promotion popup image ${PycharmCommunityIdeImplPromotionIcons.Images.Popup_img.let { "${it.iconWidth}x${it.iconHeight}" }}")
}
