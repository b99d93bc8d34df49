// Stand-in for the host's notebook model: an .ipynb's cells; listeners hear of each change.
package com.intellij.jupyter.core.jupyter.nbformat

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.intellij.notebooks.visualization.NotebookCellLines
import com.intellij.notebooks.visualization.NotebookIntervalPointer
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType
import java.util.concurrent.CopyOnWriteArrayList

class JupyterNotebook(private val root: ObjectNode) {
  private val cellList = root["cells"]?.map { JupyterCell(this, it as ObjectNode) }.orEmpty().toMutableList()
  val cells: List<JupyterCell> get() = cellList
  val listeners = JupyterNotebookListeners()

  fun getCell(index: Int): JupyterCell = cells[index]

  fun getCellOrNull(index: Int): JupyterCell? = cells.getOrNull(index)

  fun insertCell(index: Int, type: JupyterCellType, source: String): JupyterCell {
    val json = root.objectNode().put("cell_type", type.type.name.lowercase()).put("source", source)
    type.header?.let { json.putObject("metadata").put(JupyterCellType.METADATA_KEY, it) }
    if (type.type == NotebookCellLines.CellType.CODE) json.putNull("execution_count").putArray("outputs")
    return JupyterCell(this, json).also { cellList.add(index, it); changed(it) }
  }

  fun removeCell(index: Int) = changed(cellList.removeAt(index))

  fun toJson(): ObjectNode = root.deepCopy().apply { putArray("cells").addAll(cellList.map { it.json }) }

  internal fun changed(cell: JupyterCell) = listeners.changeListeners.listeners.forEach { it.onChange(NotebookChanged(cell)) }
}

class JupyterCell internal constructor(private val notebook: JupyterNotebook, internal val json: ObjectNode) {
  val cellType: JupyterCellType
    get() = JupyterCellType.ofHeader(getMetadata(JupyterCellType.METADATA_KEY)?.asText())
            ?: JupyterCellType.valueOf(json["cell_type"].asText().uppercase())

  val source: String get() = text(json["source"])

  fun setSource(source: String) {
    if (json.replace("source", json.textNode(source)) != json["source"]) notebook.changed(this)
  }

  var outputs: List<JupyterOutput>
    get() = json["outputs"]?.map { JupyterOutput(it as ObjectNode) }.orEmpty()
    set(value) {
      json.putArray("outputs").addAll(value.map { it.json })
      notebook.changed(this)
    }

  private val metadata: ObjectNode get() = json["metadata"] as? ObjectNode ?: json.putObject("metadata")

  fun getMetadata(key: String): JsonNode? = metadata[key]

  fun setMetadata(key: String, value: JsonNode) {
    if (metadata.replace(key, value) != value) notebook.changed(this)
  }

  fun removeMetadata(key: String) {
    if (metadata.remove(key) != null) notebook.changed(this)
  }
}

class JupyterOutput(val json: ObjectNode) {
  val outputType: String get() = json["output_type"].asText()

  val textForCopy: String?
    get() = when (outputType) {
      "stream" -> text(json["text"])
      "error" -> json["ename"].asText() + ": " + json["evalue"].asText()
      else -> json["data"]?.get("text/plain")?.let(::text)
    }
}

data class NotebookChanged(val cell: JupyterCell)

fun interface JupyterChangeListener {
  fun onChange(event: Any)
}

class JupyterNotebookListeners {
  val changeListeners = JupyterListenerList<JupyterChangeListener>()
}

class JupyterListenerList<T : Any> {
  val listeners = CopyOnWriteArrayList<T>()

  fun addListener(listener: T, parentDisposable: Disposable) {
    listeners += listener
    Disposer.register(parentDisposable) { listeners -= listener }
  }
}

fun getCellByPointer(notebook: JupyterNotebook, pointer: NotebookIntervalPointer): JupyterCell? =
  pointer.get()?.let { notebook.getCellOrNull(it.ordinal) }

private fun text(node: JsonNode?): String = if (node is ArrayNode) node.joinToString("") { it.asText() } else node?.asText().orEmpty()
