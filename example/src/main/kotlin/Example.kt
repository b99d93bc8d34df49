// The example plays the host's part: it starts the plug-in code as the host would, on input the user gives.
package example

import com.intellij.microservices.MicroservicesFeaturesAvailabilityProvider
import com.intellij.openapi.components.service
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.startup.StartupManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.feedback.InIdeFeedbackSurveyConfig
import com.intellij.platform.feedback.whyNotOffered
import com.intellij.python.endpoints.WebApplicationEndpointsProjectModel
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.python.newProject.PyNewProjectSettings
import com.jetbrains.python.newProject.PythonProjectGenerator
import com.intellij.openapi.updateSettings.impl.DefaultUpdateRequestParametersProvider
import com.intellij.pycharm.community.ide.impl.promotion.icons.PycharmCommunityIdeImplPromotionIcons
import com.intellij.pycharm.pro.customization.aitoolkit.services.GlobalSettingsService
import com.intellij.python.pyproject.model.usePyprojectToml
import com.jetbrains.python.sdk.ModuleOrProject
import com.jetbrains.python.sdk.inspections.PythonInterpreterSettingsNavigator
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import java.awt.Component
import java.awt.Container
import java.awt.GraphicsEnvironment
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JCheckBox
import javax.swing.JLabel
import javax.swing.JOptionPane
import javax.swing.JTextField
import javax.swing.SwingUtilities
import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.jupyter.core.executor.JupyterCellExecutor
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.dataSource.LocalDataSourceManager
import com.intellij.notebooks.visualization.EditorCellInputFactory
import com.intellij.notebooks.visualization.NotebookIntervalPointer
import com.intellij.notebooks.visualization.ui.EditorCell
import com.intellij.notebooks.visualization.controllers.selfUpdate.SelfManagedControllerFactory
import javax.swing.JComboBox
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.Disposer
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import javax.swing.JFrame
import kotlin.system.exitProcess

/**
 * Dispatches on the first argument and reads the rest by position. A missing argument throws
 * IndexOutOfBoundsException, and a non-numeric cell index throws NumberFormatException, before the
 * command starts. An unknown or absent command prints usage and exits with status 2; otherwise the
 * JVM exits with 0 once the command returns, ending any threads still running.
 */
fun main(args: Array<String>) {
  when (args.firstOrNull()) {
    "open" -> open(args[1])
    "settings" -> settings(args[1])
    "new-project" -> newProject(args[1])
    "run" -> run(args[1], args.drop(2))
    "action" -> action(args[1], args[2], args[3].toInt())
    "cell" -> cell(args[1], args[2].toInt())
    else -> {
      System.err.println("usage: open DIR | settings DIR | new-project DIR | run NOTEBOOK [--datasource NAME=JDBC_URL]... | action ACTION_ID NOTEBOOK CELL | cell NOTEBOOK CELL")
      exitProcess(2)
    }
  }
  exitProcess(0)
}

/**
 * Opens the project and prints, without changing anything, what the host would see. That covers
 * its settings pages, whether the Endpoints tab is offered and by which project models, each
 * survey's status and the update request parameters. It also covers the AI toolkit settings and
 * the pixel sizes of the two promotion images.
 */
fun open(dir: String) {
  val project = ProjectManager.getInstance().loadAndOpenProject(dir)
  println("project ${project.name}")
  for (ep in Configurable.PROJECT_CONFIGURABLE.getExtensions(project)) {
    println("configurable ${ep.id}: '${ep.displayName}', group weight ${ep.groupWeight}")
  }
  val endpoints = MicroservicesFeaturesAvailabilityProvider.isEndpointsTabAvailable(project)
  println("Endpoints tab ${if (endpoints) "available" else "not available"}, project models ${WebApplicationEndpointsProjectModel.EP_NAME.extensionList.map { it.javaClass.simpleName }}")
  for (survey in InIdeFeedbackSurveyConfig.EP_NAME.extensionList) {
    // whyNotOffered gives null when the survey is offered, otherwise the reason, which is printed.
    println("survey ${survey.surveyId}: ${survey.whyNotOffered(project)?.let { "not offered, $it" } ?: "offered"}")
  }
  println("update request parameters: ${DefaultUpdateRequestParametersProvider.requestParameters()}")
  val aiToolkit = service<GlobalSettingsService>()
  // isActive suspends, so it is called inside runBlocking.
  println("AI toolkit: active ${runBlocking { aiToolkit.isActive() }}, dontShowAgain ${aiToolkit.dontShowAgain}, alwaysShow ${aiToolkit.alwaysShow}")
  println("promotion background ${PycharmCommunityIdeImplPromotionIcons.Backgrounds.Promotion_bg.let { "${it.iconWidth}x${it.iconHeight}" }}")
  println("promotion popup image ${PycharmCommunityIdeImplPromotionIcons.Images.Popup_img.let { "${it.iconWidth}x${it.iconHeight}" }}")
}

fun settings(dir: String) {
  val project = ProjectManager.getInstance().loadAndOpenProject(dir)
  // A lambda so the flag and module list are read afresh before and after navigation.
  val state = { "use pyproject.toml ${usePyprojectToml(project)}, modules ${project.modules.map { it.name }}" }
  println("before: ${state()}")
  // firstOrNull stops at the first navigator whose tryNavigate returns true; later ones are not
  // asked.
  val navigator = PythonInterpreterSettingsNavigator.EP_NAME.extensionList.firstOrNull { it.tryNavigate(ModuleOrProject(project)) }
  println(if (navigator == null) "not handled" else "handled by ${navigator.javaClass.simpleName}")
  // Awaits only the jobs that are children of the project scope at this moment; coroutines
  // launched afterwards are not waited for.
  runBlocking { project.coroutineScope.coroutineContext.job.children.toList().joinAll() }
  println("after: ${state()}")
}

/**
 * Builds the first project generator's options form and shows it in a dialog when a display
 * exists. It then applies the choices, generates the project into dir and waits for the work
 * generation started. Finally it lists every file created and the first module's excluded folders.
 */
fun newProject(dir: String) {
  // An absolute, normalized path keeps the relativize calls below producing short relative names.
  val path = Files.createDirectories(Path.of(dir).toAbsolutePath().normalize())
  val project = Project(path)
  // first() throws NoSuchElementException when no generator is registered.
  val generator = PythonProjectGenerator.EP_NAME.extensionList.first()
  val settings = PyNewProjectSettings()
  val customizer = generator.getMainPartUiCustomizer()
  val form = panel {
    row {
      // The welcome-script checkbox appears only when the generator supports it, and is bound to
      // settings.welcomeScript.
      if (generator.supportsWelcomeScript()) checkBox("Create a welcome script").bindSelected(settings::welcomeScript)
      customizer?.checkBoxSection(this)
    }
    customizer?.underCheckBoxSection(this)
  }
  // Headless runs skip the dialog and keep the form's defaults; with a display, anything but OK
  // returns before generation.
  if (!GraphicsEnvironment.isHeadless() && JOptionPane.showConfirmDialog(null, form, "New project", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) return
  // Copies the bound checkbox states into settings before they are handed to the generator.
  form.apply()
  println("generator ${generator.javaClass.simpleName}, project name prefix ${generator.getNewProjectPrefix()}, options:")
  form.components.forEach { println("  " + describe(it).joinToString(" ")) }
  // configureProject runs on the event dispatch thread, against the project's first module.
  SwingUtilities.invokeAndWait { generator.configureProject(project, VirtualFile(path), settings, project.modules[0], null) }
  generator.afterProjectGenerated(project)
  // Snapshot of the jobs generation launched, so the cancellation check below looks at the same
  // jobs that were awaited.
  val generation = project.coroutineScope.coroutineContext.job.children.toList()
  runBlocking { generation.joinAll() }
  if (generation.any { it.isCancelled }) println("generation stopped")
  StartupManager.getInstance(project).projectOpened()
  // An empty EDT task lets UI work queued by projectOpened finish before files are listed.
  SwingUtilities.invokeAndWait {}
  // skip(1) drops the root directory itself; sorting keeps the listing stable between runs.
  Files.walk(path).use { files -> files.skip(1).sorted().forEach { println("made ${path.relativize(it)}") } }
  println("excluded ${project.modules[0].excludedFolders.map { path.relativize(it) }}")
}

/**
 * Flattens a component tree into readable tokens: checkbox as [x] or [ ] plus its label, text
 * field in brackets with its tooltip shown as the invalid reason, label as its text, combo box as
 * its selection. Checkboxes, text fields and combo boxes are Containers too, but match earlier
 * branches, so their inner children are never visited. Other containers recurse, and anything else
 * yields nothing.
 */
private fun describe(c: Component): List<String> = when (c) {
  is JCheckBox -> listOf("[${if (c.isSelected) "x" else " "}] ${c.text}")
  is JTextField -> listOf("[${c.text}]" + (c.toolTipText?.let { " invalid: $it" } ?: ""))
  is JLabel -> listOf(c.text)
  is JComboBox<*> -> listOf("[${c.selectedItem} v]")
  is Container -> c.components.flatMap(::describe)
  else -> emptyList()
}

/**
 * Opens the notebook's directory as the project, registers each --datasource pair, runs every
 * cell, prints results and outputs, and saves the outputs back to the file.
 */
fun run(notebook: String, options: List<String>) {
  val path = Path.of(notebook).toAbsolutePath()
  val project = ProjectManager.getInstance().loadAndOpenProject(path.parent.toString())
  // Options are read in pairs; a trailing lone option forms a one-item chunk whose getOrNull(1) is
  // null and hits error.
  for (option in options.chunked(2)) {
    val source = option.getOrNull(1)?.takeIf { option[0] == "--datasource" && "=" in it } ?: error("expected --datasource NAME=JDBC_URL, got $option")
    // Splits at the first '=', so "shop=jdbc:h2:mem:a;DB_CLOSE_DELAY=-1" gives name shop and the
    // whole rest as the URL.
    LocalDataSourceManager.getInstance(project).dataSources += LocalDataSource(source.substringBefore('='), source.substringAfter('='))
  }
  val file = BackedNotebookVirtualFile.open(path)
  try {
    val results = JupyterCellExecutor.runAll(project, file)
    for ((index, result) in results.withIndex()) {
      val cell = file.notebook.getCell(index)
      // A null result means the cell was not run.
      println("cell $index (${cell.cellType}): ${result ?: "not run"}")
      // Multi-line output is trimmed at the end and its continuation lines indented under the
      // output type.
      cell.outputs.forEach { println("  ${it.outputType}: ${it.textForCopy?.trimEnd()?.replace("\n", "\n    ")}") }
    }
    file.save()
  }
  finally {
    file.close()
  }
}

/**
 * Opens the notebook and selects one cell, then updates the action and reports whether it is
 * hidden or disabled. A group lists its children; any other action is performed. Afterwards it
 * prints every cell and saves the file.
 */
fun action(actionId: String, notebook: String, cell: Int) {
  val path = Path.of(notebook).toAbsolutePath()
  val file = BackedNotebookVirtualFile.open(path)
  try {
    val editor = EditorImpl(ProjectManager.getInstance().loadAndOpenProject(path.parent.toString()), file)
    editor.cellSelectionModel.selectSingleCell(cell)
    // return println(...) returns Unit from the function; the finally still closes the file.
    val action = ActionManager.getInstance().getAction(actionId) ?: return println("no action $actionId")
    val event = AnActionEvent(DataContext(mapOf(CommonDataKeys.EDITOR to editor)), action.templatePresentation.clone())
    action.update(event)
    // Visibility is checked before enablement, so a hidden action is never reported as disabled.
    when {
      !event.presentation.isVisible -> println("$actionId is hidden")
      !event.presentation.isEnabled -> println("$actionId is disabled")
      action is ActionGroup -> action.getChildren(event).forEach { println("lists ${it.javaClass.simpleName}") }
      else -> {
        // Performed on the event dispatch thread, as UI actions expect.
        SwingUtilities.invokeAndWait { action.actionPerformed(event) }
        // Headless runs describe each open popup and move on; with a display, the thread polls
        // every 100 ms until the user closes each popup.
        JBPopupFactory.getInstance().openPopups.forEach { popup ->
          if (GraphicsEnvironment.isHeadless()) println("headless: popup ${describe(popup.content).joinToString(" ")} not shown")
          else while (popup in JBPopupFactory.getInstance().openPopups) Thread.sleep(100)
        }
      }
    }
    // Prints each cell's first source line and the metadata under its type's header key, using ""
    // when the type has no header.
    file.notebook.cells.forEachIndexed { i, c -> println("cell $i (${c.cellType}): ${c.source.lines().first()} ${c.getMetadata(c.cellType.header ?: "") ?: ""}") }
    file.save()
  }
  finally {
    file.close()
  }
}

/**
 * Shows one cell's input view in its own window until the user closes it, then disposes the cell,
 * saves the notebook and prints the cell's metadata.
 */
fun cell(notebook: String, index: Int) {
  val path = Path.of(notebook).toAbsolutePath()
  val file = BackedNotebookVirtualFile.open(path)
  val editor = EditorImpl(ProjectManager.getInstance().loadAndOpenProject(path.parent.toString()), file)
  val cell = EditorCell(editor, NotebookIntervalPointer(file.notebook, file.notebook.getCell(index)))
  val factory = EditorCellInputFactory.EP_NAME.extensionList.firstOrNull { it.supports(cell) }
  // A toolbar controller is looked up only when no input factory supports the cell, so a factory
  // always wins.
  val controller = if (factory == null) SelfManagedControllerFactory.EP_NAME.extensionList.firstNotNullOfOrNull { it.createController(cell) } else null
  val component = factory?.createComponent(cell)?.component ?: controller?.component
  // The file is closed before returning, and println's Unit becomes the return value.
  if (component == null) return println("no input view for cell $index (${cell.interval.jupyterCellType})").also { file.close() }
  println("cell $index: ${(factory ?: controller)?.javaClass?.simpleName}")
  if (GraphicsEnvironment.isHeadless()) return println("headless: shows ${describe(component).joinToString(" ")}").also { file.close() }
  val closed = java.util.concurrent.CountDownLatch(1)
  SwingUtilities.invokeLater {
    JFrame("Cell $index").apply {
      // DISPOSE_ON_CLOSE makes closing the window fire windowClosed, which releases the latch.
      defaultCloseOperation = JFrame.DISPOSE_ON_CLOSE
      add(component)
      pack()
      addWindowListener(object : WindowAdapter() {
        override fun windowClosed(e: WindowEvent) = closed.countDown()
      })
      isVisible = true
    }
  }
  // Blocks the calling thread until the window is closed, so the edits made in it are in place
  // before saving.
  closed.await()
  Disposer.dispose(cell)
  file.save()
  println("saved ${file.notebook.getCell(index).let { it.getMetadata(it.cellType.header ?: "") }}")
  file.close()
}
