/*
 * Checks the parameters added to the update request, driven by two system properties. Listing the
 * ultimate module as disabled adds license and metadata set to NONE, unless the platform prefix
 * names another IDE. The AfterEach hook clears both properties so one test's settings never reach
 * the next.
 */
import com.intellij.openapi.updateSettings.impl.DefaultUpdateRequestParametersProvider
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class UpdateRequestParametersTest {
  @AfterEach
  fun reset() {
    System.clearProperty("disabled.plugins")
    System.clearProperty("platform.prefix")
  }

  @Test
  fun `without the ultimate plugin the request says license and metadata NONE`() {
    System.setProperty("disabled.plugins", "com.intellij.modules.ultimate")
    val parameters = DefaultUpdateRequestParametersProvider.requestParameters()
    assertEquals("NONE", parameters["license"])
    assertEquals("NONE", parameters["metadata"])
  }

  @Test
  fun `with the ultimate plugin, or in another IDE, nothing is added`() {
    // With neither property set, no license parameter is added.
    assertNull(DefaultUpdateRequestParametersProvider.requestParameters()["license"])
    System.setProperty("disabled.plugins", "com.intellij.modules.ultimate")
    System.setProperty("platform.prefix", "Other")
    assertNull(DefaultUpdateRequestParametersProvider.requestParameters()["license"])
  }
}
