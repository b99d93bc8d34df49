// Stand-in for the host's popups: a component in a window at the anchor; the open ones are listed.
package com.intellij.openapi.ui.popup

import java.awt.Component
import java.awt.GraphicsEnvironment
import java.awt.Point
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent
import javax.swing.JDialog

class JBPopup(val content: JComponent, private val preferredFocus: JComponent?, private val title: String?) {
  private var window: JDialog? = null

  fun showInScreenCoordinates(owner: Component, point: Point) = show { point }

  fun showUnderneathOf(owner: Component) = show { if (owner.isShowing) Point(owner.locationOnScreen).apply { y += owner.height } else null }

  fun showInFocusCenter() = show { null }

  private fun show(location: () -> Point?) {
    JBPopupFactory.getInstance().openPopups += this
    if (GraphicsEnvironment.isHeadless()) return
    window = JDialog(null as java.awt.Frame?, title, false).apply {
      contentPane.add(content)
      addWindowListener(object : java.awt.event.WindowAdapter() {
        override fun windowClosing(e: java.awt.event.WindowEvent) = cancel()
      })
      pack()
      location()?.let { setLocation(it) } ?: setLocationRelativeTo(null)
      isVisible = true
      preferredFocus?.requestFocusInWindow()
    }
  }

  fun cancel() = closeOk(null)

  /**
   * Here the event is ignored and closing with OK does just what cancel() does, with no listeners
   * told; IntelliJ reports to popup listeners whether the popup closed with OK.
   */
  fun closeOk(e: java.awt.event.InputEvent?) {
    JBPopupFactory.getInstance().openPopups -= this
    window?.dispose()
  }
}

class ComponentPopupBuilder(private val content: JComponent, private val preferredFocus: JComponent?) {
  private var title: String? = null

  fun setTitle(title: String?) = apply { this.title = title }

  fun createPopup() = JBPopup(content, preferredFocus, title)
}

class JBPopupFactory {
  val openPopups = CopyOnWriteArrayList<JBPopup>()

  fun createComponentPopupBuilder(content: JComponent, preferredFocus: JComponent?) = ComponentPopupBuilder(content, preferredFocus)

  companion object {
    private val instance = JBPopupFactory()

    fun getInstance() = instance
  }
}
