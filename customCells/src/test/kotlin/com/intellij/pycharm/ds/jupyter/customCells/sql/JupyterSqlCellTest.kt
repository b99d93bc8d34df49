/*
 * Tests SQL cells end to end against an in-memory H2 database registered as data source "shop". A
 * SQL cell is a code cell whose metadata carries custom_cell_type "sql" and a "sql" settings map.
 * withNotebook seeds the database, writes the notebook JSON, registers the source and opens the
 * file, then always closes it after the test body. One test picks the source and variable through
 * the cell's toolbar and reads the results from a later code cell. The other runs cells one by
 * one, checking failure messages, that blank SQL gives no output and that x never reaches the
 * kernel.
 */
package com.intellij.pycharm.ds.jupyter.customCells.sql

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.dataSource.LocalDataSourceManager
import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.jupyter.core.executor.JupyterCellExecutor
import com.intellij.jupyter.core.jackson
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterTaskExecutorResult
import com.intellij.notebooks.visualization.NotebookIntervalPointer
import com.intellij.notebooks.visualization.controllers.selfUpdate.SelfManagedControllerFactory
import com.intellij.notebooks.visualization.ui.EditorCell
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.sql.DriverManager
import javax.swing.JComboBox
import javax.swing.JTextField

class JupyterSqlCellTest {
  @TempDir
  lateinit var dir: Path

  private fun code(source: String) = mapOf("cell_type" to "code", "metadata" to emptyMap<String, Any>(), "outputs" to emptyList<Any>(), "source" to source)

  /**
   * Map plus a pair replaces the existing "metadata" entry rather than merging into it, so the
   * empty metadata from code is dropped; with no pairs the "sql" map is empty.
   */
  private fun sql(source: String, vararg metadata: Pair<String, String>) = code(source) +
    ("metadata" to mapOf("custom_cell_type" to "sql", "sql" to metadata.toMap()))

  /** Opens the notebook with those cells in a project whose data source "shop" holds a people table. */
  private fun withNotebook(vararg cells: Map<String, Any>, block: (Project, BackedNotebookVirtualFile) -> Unit) {
    // The database name comes from the temp directory, so each test gets its own database;
    // DB_CLOSE_DELAY=-1 keeps it alive after this connection closes, so later connections by the
    // same URL still see the table.
    val url = "jdbc:h2:mem:${dir.fileName};DB_CLOSE_DELAY=-1"
    DriverManager.getConnection(url).use { connection ->
      connection.createStatement().execute("CREATE TABLE people(id INT PRIMARY KEY, name VARCHAR(20))")
      connection.prepareStatement("INSERT INTO people VALUES (?, ?)").use { insert ->
        listOf(1 to "Ann", 2 to "Bob").forEach { (id, name) -> insert.setInt(1, id); insert.setString(2, name); insert.executeUpdate() }
      }
    }
    val path = dir.resolve("n.ipynb")
    jackson.writeValue(path.toFile(), mapOf("cells" to cells, "metadata" to emptyMap<String, Any>(), "nbformat" to 4, "nbformat_minor" to 5))
    val project = Project(dir)
    // Registered before the file opens and the body runs, under the name the toolbar and cell
    // metadata refer to.
    LocalDataSourceManager.getInstance(project).dataSources += LocalDataSource("shop", url)
    val file = BackedNotebookVirtualFile.open(path)
    // The finally closes the notebook even when an assertion in the body throws.
    try { block(project, file) } finally { file.close() }
  }

  @Test
  fun `queries over the data frames and over a data source chosen in the toolbar land in their variables`() = withNotebook(
    code("import pandas as pd\nfruit = pd.DataFrame({'name': ['apple', 'pear'], 'price': [3, 5]})"),
    sql("SELECT name FROM fruit ORDER BY price DESC", "python_variable_name" to "dear"),
    sql("SELECT name FROM people ORDER BY id"),
    code("print(list(dear['name']), list(people['NAME']))"),
  ) { project, file ->
    val cell = EditorCell(EditorImpl(project, file), NotebookIntervalPointer(file.notebook, file.notebook.getCell(2)))
    // Uses the first factory that returns a controller for cell 2, the SQL cell with empty
    // settings; firstNotNullOf throws if none does.
    val toolbar = SelfManagedControllerFactory.EP_NAME.extensionList.firstNotNullOf { it.createController(cell) }
    // single() requires exactly one combo box and one text field among the toolbar's direct
    // children.
    toolbar.component.components.filterIsInstance<JComboBox<*>>().single().selectedItem = "shop"
    toolbar.component.components.filterIsInstance<JTextField>().single().text = "people"
    JupyterCellExecutor.runAll(project, file)
    // Cell 1 stores its frame in dear, and ORDER BY price DESC puts pear (5) before apple (3); H2
    // upper-cases unquoted column names, hence people['NAME'].
    assertEquals("['pear', 'apple'] ['Ann', 'Bob']\n", file.notebook.getCell(3).outputs.single().textForCopy)
  }

  @Test
  fun `errors are raised in the kernel and blank SQL runs nothing`() = withNotebook(
    sql("SELECT 1"),
    sql("SELECT 1", "data_source_name" to "nowhere", "python_variable_name" to "x"),
    sql("SELECT * FROM missing", "data_source_name" to "shop", "python_variable_name" to "x"),
    sql(" \n", "python_variable_name" to "x"),
    code("'x' in globals()"),
  ) { project, file ->
    val results = file.notebook.cells.indices.map { JupyterCellExecutor.runCell(project, file, it) }
    // Cell 0 fails for its missing variable name even though its SQL is valid; cell 1 has a name
    // but an unknown source.
    assertEquals(
      listOf("Exception: The SQL cell has no variable name", "Exception: No data source 'nowhere'"),
      results.take(2).map { (it as JupyterTaskExecutorResult.Failed).message })
    // Only the start of the database's message is checked, since the text after it varies.
    assertTrue((results[2] as JupyterTaskExecutorResult.Failed).message!!.startsWith("Exception: Table \"MISSING\" not found"))
    assertEquals(JupyterTaskExecutorResult.FinishedSuccessfully, results[3])
    // The blank-SQL cell counts as a success yet writes no output.
    assertEquals(0, file.notebook.getCell(3).outputs.size)
    assertEquals("False", file.notebook.getCell(4).outputs.single().textForCopy)
  }
}
