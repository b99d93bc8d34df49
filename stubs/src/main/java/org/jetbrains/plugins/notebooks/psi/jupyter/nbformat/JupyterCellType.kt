// Stand-in for the host's Jupyter cell kinds; a custom kind's header is kept in metadata.
package org.jetbrains.plugins.notebooks.psi.jupyter.nbformat

import com.intellij.notebooks.visualization.NotebookCellLines.CellType
import org.jetbrains.plugins.notebooks.psi.core.api.psi.NotebookCellType

enum class JupyterCellType(val type: CellType, val header: String? = null) : NotebookCellType {
  CODE(CellType.CODE), MARKDOWN(CellType.MARKDOWN), RAW(CellType.RAW),
  TEXT_FIELD(CellType.CODE, "text"), NUMBER_FIELD(CellType.CODE, "number"), CHECKBOX(CellType.CODE, "checkbox"),
  DROPDOWN(CellType.CODE, "dropdown"), SQL(CellType.CODE, "sql"), VISUALIZATION(CellType.CODE, "visualization");

  companion object {
    const val METADATA_KEY = "custom_cell_type"

    fun ofHeader(header: String?): JupyterCellType? = entries.firstOrNull { it.header != null && it.header == header }
  }
}
