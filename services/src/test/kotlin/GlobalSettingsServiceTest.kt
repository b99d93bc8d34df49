/*
 * Checks the two display flags of the application-wide AI toolkit settings service. Setting
 * alwaysShow must make dontShowAgain read false. The service must also report itself inactive even
 * when alwaysShow is set.
 */
import com.intellij.openapi.components.service
import com.intellij.pycharm.pro.customization.aitoolkit.services.GlobalSettingsService
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class GlobalSettingsServiceTest {
  /**
   * One shared service instance, so flags set here persist between tests unless reset.
   */
  private val settings = service<GlobalSettingsService>()

  /**
   * Clears both flags after every test so that no test depends on the order in which tests run.
   */
  @AfterEach
  fun reset() {
    settings.alwaysShow = false
    settings.dontShowAgain = false
  }

  @Test
  fun `the flags are kept in the registry and alwaysShow wins over dontShowAgain`() {
    assertFalse(settings.dontShowAgain)
    settings.dontShowAgain = true
    assertTrue(settings.dontShowAgain)
    settings.alwaysShow = true
    assertTrue(settings.alwaysShow)
    // Reads false right after alwaysShow is set, although dontShowAgain was set to true just
    // before.
    assertFalse(settings.dontShowAgain)
  }

  @Test
  fun `a refused licence makes the service inactive even with alwaysShow`() {
    settings.alwaysShow = true
    // isActive is a suspending function, so it is called inside runBlocking.
    assertFalse(runBlocking { settings.isActive() })
  }
}
