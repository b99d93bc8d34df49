/*
 * Loads both promotion icons and checks their pixel sizes: 400x200 for the background and 240x120
 * for the popup image. Comparing pairs checks width and height in one assertion.
 */
import com.intellij.pycharm.community.ide.impl.promotion.icons.PycharmCommunityIdeImplPromotionIcons
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class PromotionIconsTest {
  @Test
  fun `both promotion icons load from the part's resources`() {
    val background = PycharmCommunityIdeImplPromotionIcons.Backgrounds.Promotion_bg
    val popup = PycharmCommunityIdeImplPromotionIcons.Images.Popup_img
    assertEquals(400 to 200, background.iconWidth to background.iconHeight)
    assertEquals(240 to 120, popup.iconWidth to popup.iconHeight)
  }
}
