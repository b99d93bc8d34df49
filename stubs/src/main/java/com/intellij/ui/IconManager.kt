// Stand-in for the host's icon loader: renders an SVG resource of the given class loader with jsvg.
package com.intellij.ui

import com.github.weisj.jsvg.parser.SVGLoader
import java.awt.image.BufferedImage
import javax.swing.Icon
import javax.swing.ImageIcon

class IconManager {
  /**
   * This stub ignores cacheKey and flags and renders the SVG again on every call, whereas the host
   * caches rasterized icons by cacheKey.
   */
  fun loadRasterizedIcon(path: String, classLoader: ClassLoader, cacheKey: Int, flags: Int): Icon {
    val url = classLoader.getResource(path) ?: throw IllegalArgumentException("Icon $path not found")
    val document = SVGLoader().load(url) ?: throw IllegalArgumentException("Icon $path is no SVG")
    val size = document.size()
    val image = BufferedImage(size.width.toInt().coerceAtLeast(1), size.height.toInt().coerceAtLeast(1), BufferedImage.TYPE_INT_ARGB)
    val graphics = image.createGraphics()
    document.render(null, graphics)
    graphics.dispose()
    return ImageIcon(image)
  }

  companion object {
    @JvmStatic
    fun getInstance(): IconManager = IconManager()
  }
}
