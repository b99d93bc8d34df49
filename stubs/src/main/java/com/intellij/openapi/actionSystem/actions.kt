// Stand-in for the host's action system: actions and groups from the descriptors, events with their data.
package com.intellij.openapi.actionSystem

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.editor.impl.EditorImpl
import org.w3c.dom.Element
import java.awt.event.InputEvent
import java.util.concurrent.ConcurrentHashMap

class Presentation {
  var text: String? = null
  var isVisible = true
  var isEnabled = true
  var isEnabledAndVisible: Boolean
    get() = isEnabled && isVisible
    set(value) { isEnabled = value; isVisible = value }
  var isPerformGroup = true
    private set
  val clientProperties = mutableMapOf<String, Any?>()

  fun putClientProperty(key: String, value: Any?) { clientProperties[key] = value }

  fun setPerformGroup(value: Boolean) { isPerformGroup = value }

  fun clone() = Presentation().also { it.text = text; it.isVisible = isVisible; it.isEnabled = isEnabled; it.setPerformGroup(isPerformGroup); it.clientProperties += clientProperties }
}

enum class ActionUpdateThread { BGT, EDT }

abstract class AnAction {
  val templatePresentation = Presentation()

  open fun update(e: AnActionEvent) {}

  abstract fun actionPerformed(e: AnActionEvent)

  open fun getActionUpdateThread() = ActionUpdateThread.BGT
}

abstract class ActionGroup : AnAction() {
  var isPopup = false

  abstract fun getChildren(e: AnActionEvent?): Array<AnAction>

  override fun actionPerformed(e: AnActionEvent) {}
}

open class DefaultActionGroup : ActionGroup() {
  private val children = mutableListOf<AnAction>()

  fun add(action: AnAction) { children += action }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> = children.toTypedArray()
}

class DataKey<T>

object CommonDataKeys {
  val EDITOR = DataKey<EditorImpl>()
  val HOST_EDITOR = DataKey<EditorImpl>()
}

object InjectedDataKeys {
  val EDITOR = DataKey<EditorImpl>()
}

class DataContext(private val values: Map<DataKey<*>, Any?>) {
  @Suppress("UNCHECKED_CAST")
  fun <T> getData(key: DataKey<T>): T? = values[key] as T?
}

interface DataSink {
  fun setNull(key: DataKey<*>)
}

interface UiDataProvider {
  fun uiDataSnapshot(sink: DataSink)
}

class AnActionEvent(val dataContext: DataContext, val presentation: Presentation, val inputEvent: InputEvent? = null) {
  fun <T> getData(key: DataKey<T>): T? = dataContext.getData(key)
}

class ActionManager {
  private val actions = ConcurrentHashMap<String, AnAction>()

  fun getAction(id: String): AnAction? = actions[id] ?: PluginManagerCore.elements("action").plus(PluginManagerCore.elements("group"))
    .firstOrNull { it.getAttribute("id") == id }?.let { create(it) }?.let { actions.putIfAbsent(id, it) ?: it }

  /**
   * An action is made from its descriptor element only on first request and then cached, and a
   * group with no class attribute becomes a DefaultActionGroup. Children are added only through an
   * id or ref attribute, so separators are dropped, and the popup attribute is never read into
   * isPopup. IntelliJ keeps separators and marks popup groups.
   */
  private fun create(element: Element): AnAction {
    val className = element.getAttribute("class").ifEmpty { DefaultActionGroup::class.java.name }
    val action = PluginManagerCore.newInstance(className) as AnAction
    action.templatePresentation.text = element.getAttribute("text").ifEmpty { null }
    if (action is DefaultActionGroup) {
      val children = element.childNodes
      for (i in 0 until children.length) {
        val child = children.item(i) as? Element ?: continue
        val id = child.getAttribute("id").ifEmpty { child.getAttribute("ref") }
        if (id.isNotEmpty()) getAction(id)?.let(action::add)
      }
    }
    return action
  }

  companion object {
    private val instance = ActionManager()

    fun getInstance() = instance
  }
}
