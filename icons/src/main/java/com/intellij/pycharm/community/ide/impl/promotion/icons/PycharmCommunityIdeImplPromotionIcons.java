/*
 * Exposes two promotion icons as static constants, each loaded when its nested class initializes,
 * through a shared helper that asks the platform IconManager for a rasterized icon.
 */
package com.intellij.pycharm.community.ide.impl.promotion.icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PycharmCommunityIdeImplPromotionIcons {
  /**
   * The resource path is resolved through this class's class loader, and cacheKey and flags are
   * passed to IconManager unchanged.
   */
  private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
    return IconManager.getInstance().loadRasterizedIcon(path, PycharmCommunityIdeImplPromotionIcons.class.getClassLoader(), cacheKey, flags);
  }

  public static final class Backgrounds {
    public static final @NotNull Icon Promotion_bg = load("promo/backgrounds/promotion_bg.svg", -882473096, 0);
  }

  public static final class Images {
    public static final @NotNull Icon Popup_img = load("promo/images/popup_img.svg", 986597622, 0);
  }
}
