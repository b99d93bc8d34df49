/*
 * Opens a project over a JUnit temp directory and checks the template languages settings page
 * found by its id. It must have group weight 0 and the display name Template Languages. single
 * fails if that id is registered zero or several times.
 */
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.ProjectManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class TemplateLanguagesConfigurableTest {
  @Test
  fun `opening a project gives the template languages page group weight 0 and its name`(@TempDir dir: Path) {
    val project = ProjectManager.getInstance().loadAndOpenProject(dir.toString())
    val page = Configurable.PROJECT_CONFIGURABLE.getExtensions(project)
      .single { it.id == "com.intellij.python.pro.templateLanguages.PyTemplateLanguageModulesConfigurable" }
    assertEquals(0, page.groupWeight)
    assertEquals("Template Languages", page.displayName)
  }
}
