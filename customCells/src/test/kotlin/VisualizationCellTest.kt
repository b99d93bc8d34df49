/*
 * Tests visualization cells end to end. Each test writes a small notebook into a fresh temporary
 * directory, opens it, runs all its cells with JupyterCellExecutor, and checks the results and the
 * spec stored in the metadata. Code cells prepare the kernel's variables, and chart cells carry a
 * spec whose data the run replaces.
 */
import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.jupyter.core.executor.JupyterCellExecutor
import com.intellij.jupyter.core.jackson
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterTaskExecutorResult.Failed
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterTaskExecutorResult.FinishedSuccessfully
import com.intellij.jupyter.core.jupyter.nbformat.NotebookChanged
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class VisualizationCellTest {
  @TempDir lateinit var tmp: Path

  private val spec = """{"mark":"point","data":{"url":"old.csv"},"encoding":{"x":{"field":"x"}}}"""

  private fun code(source: String) = mapOf("cell_type" to "code", "metadata" to emptyMap<String, Any>(), "outputs" to emptyList<Any>(), "source" to source)
  private fun chart(variable: String?, spec: String?) = mapOf("cell_type" to "code", "outputs" to emptyList<Any>(), "source" to "",
    "metadata" to mapOf("custom_cell_type" to "visualization", "visualization" to mapOf("vega_spec" to spec, "python_variable_name" to variable)))

  /**
   * Writes an nbformat 4.5 file with the given cells, and closes the opened file even when the
   * test throws.
   */
  private fun <T> withNotebook(vararg cells: Any, test: (BackedNotebookVirtualFile) -> T): T {
    val path = tmp.resolve("n.ipynb")
    jackson.writeValue(path.toFile(), mapOf("cells" to cells, "metadata" to emptyMap<String, Any>(), "nbformat" to 4, "nbformat_minor" to 5))
    val file = BackedNotebookVirtualFile.open(path)
    try { return test(file) } finally { file.close() }
  }

  /**
   * Parses the stored spec so that comparisons ignore key order and spacing.
   */
  private fun BackedNotebookVirtualFile.storedSpec(index: Int) = jackson.readTree(notebook.getCell(index).getMetadata("visualization")!!["vega_spec"].textValue())

  @Test
  fun `Run All puts the data frame's rows into the spec and the cell's output`() = withNotebook(
    code("import pandas as pd\ndf = pd.DataFrame({'x': [1, 2], 'y': [0.5, float('nan')], 's': ['a<b', 'c']})"), chart("df", spec)) { file ->
    val changed = mutableListOf<Any>()
    file.notebook.listeners.changeListeners.addListener({ changed += it }, Disposable {})
    assertEquals(listOf(FinishedSuccessfully, FinishedSuccessfully), JupyterCellExecutor.runAll(Project(tmp), file))
    // The url data is replaced by inline rows. NaN arrives as null, and "a<b" checks that text
    // comes back from the kernel unchanged.
    val expected = jackson.readTree("""{"mark":"point","data":{"values":[{"x":1,"y":0.5,"s":"a<b"},{"x":2,"y":null,"s":"c"}]},"encoding":{"x":{"field":"x"}}}""")
    assertEquals(expected, file.storedSpec(1))
    val output = file.notebook.getCell(1).outputs.single()
    // The spec names no $schema, so the output uses the v5 mime type.
    assertEquals(expected, output.json["data"]["application/vnd.vegalite.v5+json"])
    // The last change event must be for the chart cell.
    assertEquals(NotebookChanged(file.notebook.getCell(1)), changed.last())
  }

  @Test
  fun `a cell without variable or spec succeeds without the kernel`() {
    // Points jupyter.python at a path that does not exist in the temp directory; the previous
    // value is restored in finally, or cleared if there was none.
    val python = System.setProperty("jupyter.python", tmp.resolve("no-python").toString())
    try {
      withNotebook(chart(null, spec), chart("df", null)) { file ->
        assertEquals(listOf(FinishedSuccessfully, FinishedSuccessfully), JupyterCellExecutor.runAll(Project(tmp), file))
        assertEquals(emptyList<Any>(), file.notebook.cells.flatMap { it.outputs })
      }
    } finally { if (python == null) System.clearProperty("jupyter.python") else System.setProperty("jupyter.python", python) }
  }

  @Test
  fun `a variable that is not a data frame fails with the kernel's message`() = withNotebook(code("s = 'text'"), chart("s", spec)) { file ->
    assertEquals(Failed("TypeError: 's' is a str, not a pandas DataFrame"), JupyterCellExecutor.runAll(Project(tmp), file).last())
    // A failed run leaves the stored spec as it was.
    assertEquals(jackson.readTree(spec), file.storedSpec(1))
  }
}
