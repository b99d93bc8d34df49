/*
 * Tests the Pro customizations through the host's project, extension and startup APIs: when the
 * endpoints tab is available, the ended Python 2 survey with its store, and the scientific project
 * generator with its settings form. Each test builds its projects over directories under the JUnit
 * temp folder. It then checks the files, excluded folders, flags or printed lines that result.
 */
import com.intellij.microservices.MicroservicesFeaturesAvailabilityProvider
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.StartupManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.feedback.InIdeFeedbackSurveyConfig
import com.intellij.platform.feedback.dialog.BlockBasedFeedbackDialog
import com.intellij.platform.feedback.whyNotOffered
import com.intellij.pycharm.pro.customization.endpoints.PyCharmEndpointsProjectModel
import com.intellij.pycharm.pro.customization.surveys.Python2FeedbackBundle
import com.intellij.pycharm.pro.customization.surveys.Python2SurveyStore
import com.intellij.pycharm.pro.customizationJupyter.PyJupyterProjectGenerator
import com.intellij.pycharm.pro.customizationJupyter.SciProjectSettingsForm
import com.intellij.python.endpoints.WebApplicationEndpointsProjectModel
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.python.newProject.PyNewProjectSettings
import com.jetbrains.python.newProject.PythonProjectGenerator
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JLabel
import javax.swing.SwingUtilities
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name

class ProTest {
  /**
   * JUnit makes a new test instance for each test method by default, so each test gets its own
   * empty directory here.
   */
  @TempDir lateinit var tmp: Path

  /**
   * Creates the directory before building the project, so these projects always have an existing
   * root, unlike the one built over a missing directory below.
   */
  private fun project(name: String) = Project(Files.createDirectories(tmp.resolve(name)))
  /**
   * Only direct children are listed, and as a set, so the order of creation does not matter to the
   * assertions.
   */
  private fun names(dir: Path) = dir.listDirectoryEntries().map { it.name }.toSet()

  @Test
  fun `Endpoints tab follows the project's web framework imports`() {
    // A single file importing fastapi is enough to turn the tab on, while an empty project of the
    // same kind leaves it off.
    val web = project("web").also { Files.writeString(it.dir.resolve("app.py"), "import fastapi\n") }
    assertTrue(MicroservicesFeaturesAvailabilityProvider.isEndpointsTabAvailable(web))
    assertFalse(MicroservicesFeaturesAvailabilityProvider.isEndpointsTabAvailable(project("plain")))
    // Also checks that the PyCharm model is registered at the extension point, not just that the
    // tab check passes.
    assertTrue(WebApplicationEndpointsProjectModel.EP_NAME.extensionList.any { it is PyCharmEndpointsProjectModel })
  }

  @Test
  fun `dumb mode answers before any provider lookup`() {
    // The directory is never created, so the normal lookup throws. Once the project is marked
    // dumb, the same call returns false instead, so the dumb check must run before anything
    // touches the files.
    val gone = Project(tmp.resolve("missing"))
    assertThrows(Exception::class.java) { MicroservicesFeaturesAvailabilityProvider.isEndpointsTabAvailable(gone) }
    gone.getService(DumbService::class.java).isDumb = true
    assertFalse(MicroservicesFeaturesAvailabilityProvider.isEndpointsTabAvailable(gone))
  }

  /**
   * A getter, so the extension list is searched on each use. single fails if the id is registered
   * zero or several times.
   */
  private val survey get() = InIdeFeedbackSurveyConfig.EP_NAME.extensionList.single { it.surveyId == "pycharm_python2_survey" }

  @Test
  fun `Python 2 survey is over, and behind that check its notification and dialog`() {
    val project = project("p")
    // The survey reports the end of collection as its reason, yet the notification and dialog
    // below can still be built and must carry the bundle's texts.
    assertEquals("collection ended 2024-11-30", survey.whyNotOffered(project))
    val notification = survey.createNotification(project, true)
    assertEquals(Python2FeedbackBundle.message("python2feedback.notification.title"), notification.title)
    assertEquals(Python2FeedbackBundle.message("python2feedback.notification.description"), notification.content)
    val dialog = survey.createFeedbackDialog(project, true) as BlockBasedFeedbackDialog<*>
    // Only labels that are direct children of the content panel are collected; nested ones would
    // be missed.
    val labels = dialog.contentPanel.components.filterIsInstance<JLabel>().map { it.text }
    assertTrue(labels.containsAll(listOf("dialog.description", "dialog.answer").map { Python2FeedbackBundle.message("python2feedback.$it") }))
  }

  @Test
  fun `survey store offers only after Python 2 ran, and once`() {
    val project = project("p")
    // The store is fetched through instance() on each call, so loading a fresh default state
    // clears any executed or shown marks before the checks.
    Python2SurveyStore.instance().loadState(Python2SurveyStore())
    assertFalse(survey.checkExtraConditionSatisfied(project))
    Python2SurveyStore.instance().python2Executed = true
    assertTrue(survey.checkExtraConditionSatisfied(project))
    // Marking the notification as shown turns the condition off again even though python2Executed
    // stays true, so the survey is offered once.
    survey.updateStateAfterNotificationShowed(project)
    assertFalse(survey.checkExtraConditionSatisfied(project))
  }

  @Test
  fun `scientific project generator makes the files from the dialog's options`() {
    val generator = PythonProjectGenerator.EP_NAME.extensionList.single { it is PyJupyterProjectGenerator }
    val project = project("sci")
    val settings = PyNewProjectSettings().apply { welcomeScript = true }
    // The generator must supply a customizer, or the !! fails the test. Its check box section goes
    // in a row, and the part under it follows as the form's second component. The line after this
    // sets that component's only text field, the data folder name, to raw.
    val customizer = generator.getMainPartUiCustomizer()!!
    val form = panel { row { customizer.checkBoxSection(this) }; customizer.underCheckBoxSection(this) }
    (form.getComponent(1) as java.awt.Container).components.filterIsInstance<JBTextField>().single().text = "raw"
    // Commits the field's text into the bound settings; without this the generator would see the
    // default folder name.
    form.apply()
    // Output is captured because the expected tool windows and run settings are only visible as
    // printed lines, checked at the end.
    val out = ByteArrayOutputStream()
    val stdout = System.out
    System.setOut(PrintStream(out, true))
    try {
      // configureProject runs on the Swing event thread and waits for it. Generation then
      // continues in coroutines and startup work, so the following steps wait for each in turn.
      SwingUtilities.invokeAndWait { generator.configureProject(project, VirtualFile(project.dir), settings, project.modules[0], null) }
      generator.afterProjectGenerated(project)
      // Joins only the children of the project scope that exist at this moment; a job launched
      // later would not be waited for.
      runBlocking { project.coroutineScope.coroutineContext.job.children.toList().joinAll() }
      // Runs the startup activities registered for the project. The empty invokeAndWait after it
      // returns only once the event-thread tasks queued before it have run.
      StartupManager.getInstance(project).projectOpened()
      SwingUtilities.invokeAndWait {}
    } finally {
      System.setOut(stdout)
    }
    // raw comes from the text field, notebook.ipynb from the form's default, and main.py from
    // welcomeScript = true.
    assertEquals(setOf("README.md", "requirements.txt", "models", "raw", "notebook.ipynb", "main.py"), names(project.dir))
    // Both generated folders are excluded, models first and then the data folder, on the first
    // module.
    assertEquals(listOf("models", "raw").map(project.dir::resolve), project.modules[0].excludedFolders)
    assertTrue(listOf("Data View shown", "command line in run configurations shown true", "Python Console shown").all { it in out.toString() }, out.toString())
  }

  @Test
  fun `invalid data folder name fails validation and stops generation after models`() {
    // Covers empty, blank, space, colon, slash, question mark and parent-directory names. Each
    // project directory is named by the name's hashCode, so "" gives bad0.
    for (name in listOf("", " ", "my data", "a:b", "x/y", "q?", "..")) {
      val project = project("bad${name.hashCode()}")
      val form = SciProjectSettingsForm(name, true)
      // dataFolderName.value holds a Result, and each of these names must give a failure.
      assertTrue(form.dataFolderName.value.isFailure, name)
      assertThrows(Exception::class.java) { runBlocking { form.generateSciFiles(project.modules[0], true, VirtualFile(project.dir)) } }
      // README.md, requirements.txt and models are still created before the failure, but no data
      // folder is made and nothing is excluded, models included.
      assertEquals(setOf("README.md", "requirements.txt", "models"), names(project.dir), name)
      assertEquals(emptyList<Path>(), project.modules[0].excludedFolders)
    }
  }

  @Test
  fun `notebook and script come only when asked for`() {
    // Only three of the four combinations are run; notebook and script together is left out.
    for ((notebook, script) in listOf(false to false, true to false, false to true)) {
      val project = project("p$notebook$script")
      // The notebook flag goes to the form, while the script flag goes to generateSciFiles.
      runBlocking { SciProjectSettingsForm("data", notebook).generateSciFiles(project.modules[0], script, VirtualFile(project.dir)) }
      assertEquals(notebook, Files.exists(project.dir.resolve("notebook.ipynb")))
      assertEquals(script, Files.exists(project.dir.resolve("main.py")))
    }
  }
}
