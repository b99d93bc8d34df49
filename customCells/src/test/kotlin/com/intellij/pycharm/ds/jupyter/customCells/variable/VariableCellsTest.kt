/*
 * Exercises variable cells, custom cells that keep a Python variable name and value in their
 * metadata, through the paths a user takes: insert actions, input views, the settings popup,
 * conversion to code, code generation and kernel execution. open writes raw notebook JSON and
 * stores the opened file in a field that the AfterEach hook closes, so every test must call open
 * first. act drives an action by id against a selected cell, and applyPopup fills and submits the
 * single popup the previous step left open. Metadata is compared in its string form, so expected
 * JSON must match key order and number format exactly.
 */
package com.intellij.pycharm.ds.jupyter.customCells.variable

import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.jupyter.core.executor.JupyterCellExecutor
import com.intellij.jupyter.core.jupyter.connections.execution.JupyterTaskExecutorResult
import com.intellij.notebooks.visualization.EditorCellInputFactory
import com.intellij.notebooks.visualization.NotebookIntervalPointer
import com.intellij.notebooks.visualization.ui.EditorCell
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.registry.Registry
import com.intellij.pycharm.ds.jupyter.customCells.variable.codegen.generateCode
import com.intellij.pycharm.ds.jupyter.customCells.variable.run.JupyterVariableCellTask
import com.intellij.pycharm.ds.jupyter.customCells.variable.utils.JupyterVariableCellGenerateCodeTaskData
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Component
import java.awt.Container
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JSpinner
import javax.swing.JTextField
import javax.swing.SwingUtilities

class VariableCellsTest {
  @TempDir
  lateinit var dir: Path
  /**
   * lateinit: set by open and closed after each test; reading it before open throws.
   */
  private lateinit var file: BackedNotebookVirtualFile

  private fun open(vararg cells: String): EditorImpl {
    val path = dir.resolve("n.ipynb")
    // Cells arrive as ready JSON strings and are joined verbatim into the cells array.
    Files.writeString(path, """{"cells":[${cells.joinToString(",")}],"metadata":{},"nbformat":4,"nbformat_minor":5}""")
    file = BackedNotebookVirtualFile.open(path)
    return EditorImpl(Project(dir), file)
  }

  /**
   * Puts the type under custom_cell_type and, when data is given, the settings under a key equal
   * to the type. For example, cell("number") yields only the tag, while cell("text", "{...}") adds
   * "text":{...}. data is inserted unescaped, so it must be valid JSON.
   */
  private fun cell(type: String, data: String = "") =
    """{"cell_type":"code","metadata":{"custom_cell_type":"$type"${if (data.isEmpty()) "" else ",\"$type\":$data"}},"execution_count":null,"outputs":[],"source":""}"""

  /**
   * jackson encodes the source as a JSON string, so quotes and newlines survive.
   */
  private fun code(source: String) = """{"cell_type":"code","metadata":{},"execution_count":null,"outputs":[],"source":${com.intellij.jupyter.core.jackson.writeValueAsString(source)}}"""

  /** Updates the action with the cell selected; performs it when shown and enabled. */
  private fun act(editor: EditorImpl, id: String, index: Int): Boolean {
    // The data context holds only the editor, so the target cell is passed through the editor's
    // selection.
    editor.cellSelectionModel.selectSingleCell(index)
    val action = ActionManager.getInstance().getAction(id)!!
    // update works on a clone, leaving the action's template presentation untouched.
    val event = AnActionEvent(DataContext(mapOf(CommonDataKeys.EDITOR to editor)), action.templatePresentation.clone())
    action.update(event)
    if (event.presentation.isEnabledAndVisible) action.actionPerformed(event)
    // false means the action was hidden or disabled and was not performed.
    return event.presentation.isEnabledAndVisible
  }

  private fun metadata(index: Int, key: String) = file.notebook.getCell(index).getMetadata(key).toString()

  /**
   * Depth-first list of the component and all nested children, the component itself first.
   */
  private fun Component.tree(): List<Component> = listOf(this) + ((this as? Container)?.components?.flatMap { it.tree() } ?: emptyList())

  private inline fun <reified T> Component.all(): List<T> = tree().filterIsInstance<T>()

  /** Fills the open popup's text fields in order, ticks its checkbox if asked, presses Apply. */
  private fun applyPopup(vararg texts: String, tick: Boolean? = null) {
    val content = JBPopupFactory.getInstance().openPopups.single().content
    // zip stops at the shorter list: surplus fields keep their text and surplus texts are ignored.
    content.all<JTextField>().zip(texts).forEach { (field, text) -> field.text = text }
    // A null tick leaves the checkbox alone; otherwise exactly one checkbox must exist.
    tick?.let { content.all<JCheckBox>().single().isSelected = it }
    content.all<JButton>().first { it.text == "Apply" }.doClick()
    // Apply must close the popup; a rejected input that kept it open would fail here.
    assertTrue(JBPopupFactory.getInstance().openPopups.isEmpty())
  }

  @AfterEach
  fun close() = file.close()

  @Test
  fun `insert actions put a variable cell above or below, and the dropdown lists the below group`() {
    val editor = open(code("1"))
    // Inserting above cell 0 puts the number cell at index 0, so the next act selects that new
    // cell and the dropdown lands below it: NUMBER_FIELD, DROPDOWN, CODE.
    assertTrue(act(editor, "NotebookInsertVariableNumberCellAboveAction", 0))
    assertTrue(act(editor, "NotebookInsertVariableDropdownCellBelowAction", 0))
    assertEquals(listOf("NUMBER_FIELD", "DROPDOWN", "CODE"), file.notebook.cells.map { it.cellType.name })
    val group = ActionManager.getInstance().getAction("NotebookInsertBelowMultipleChoiceDropdownAction") as ActionGroup
    // Children are compared by class simple name, in the order Text, Number, Checkbox, Dropdown.
    assertEquals(listOf("Text", "Number", "Checkbox", "Dropdown").map { "NotebookInsertVariable${it}CellBelowAction" },
                 group.getChildren(null).map { it.javaClass.simpleName })
  }

  @Test
  fun `an action is hidden while its flag is off`() {
    val editor = open(code("1"))
    // Switches off the text-cell flag and the menu flag; the checkbox insert depends on neither
    // and still runs.
    for (key in listOf("dataspell.variable.text.cell.enabled", "dataspell.variable.cells.menu.enabled")) Registry.get(key).setValue(false)
    try {
      assertFalse(act(editor, "NotebookInsertVariableTextCellBelowAction", 0))
      assertFalse(act(editor, "NotebookInsertBelowMultipleChoiceDropdownAction", 0))
      assertTrue(act(editor, "NotebookInsertVariableCheckboxCellBelowAction", 0))
      // Only the checkbox insert ran, so there is that cell plus the original code cell.
      assertEquals(2, file.notebook.cells.size)
    }
    finally {
      // The flags are restored in finally so later tests see them on.
      for (key in listOf("dataspell.variable.text.cell.enabled", "dataspell.variable.cells.menu.enabled")) Registry.get(key).setValue(true)
    }
  }

  @Test
  fun `input views write edits into the metadata and a new cell asks for a name`() {
    val editor = open(cell("text", """{"python_variable_name":"s","python_variable_value":"v"}"""), cell("number"))
    // Uses the one input factory that claims the cell; single() fails if none or several do.
    fun view(index: Int) = EditorCell(editor, NotebookIntervalPointer(file.notebook, file.notebook.getCell(index))).let { cell ->
      EditorCellInputFactory.EP_NAME.extensionList.single { it.supports(cell) }.createComponent(cell).component
    }
    // Typing into the view writes into the cell's metadata at once, with no apply step.
    view(0).all<JTextField>().single().text = "new"
    assertEquals("""{"python_variable_name":"s","python_variable_value":"new"}""", metadata(0, "text"))

    val number = view(1)
    // Empty EDT tasks let queued UI work run: first so the name popup that the new number cell
    // asks for is open, then so the applied values reach the view.
    SwingUtilities.invokeAndWait {}
    // Fields in order: variable name n, increment 2.5.
    applyPopup("n", "2.5")
    SwingUtilities.invokeAndWait {}
    val spinner = number.all<JSpinner>().single()
    // One spinner step from 0.0 with increment 2.5 stores a value of 2.5.
    spinner.value = spinner.nextValue
    assertEquals("""{"increment_value":2.5,"python_variable_name":"n","python_variable_value":2.5}""", metadata(1, "number"))
  }

  @Test
  fun `settings action applies the popup, only on variable cells`() {
    val editor = open(cell("dropdown", """{"python_variable_name":"d","python_variable_value":["x"],"options":["x"]}"""), cell("number"), code("1"))
    assertTrue(act(editor, "JupyterVariableCellSettingsAction", 0))
    // "a, b," is split on commas, trimmed and the empty tail dropped, giving ["a","b"]; the old
    // value ["x"] is no longer an option, so it empties to [], and the tick sets multi_select.
    applyPopup("choice", "a, b,", tick = true)
    assertEquals("""{"multi_select":true,"options":["a","b"],"python_variable_name":"choice","python_variable_value":[]}""", metadata(0, "dropdown"))
    assertTrue(act(editor, "JupyterVariableCellSettingsAction", 1))
    // An unparsable increment such as "oops" is stored as 1.0, and the value is 0.0.
    applyPopup("n", "oops")
    assertEquals("""{"increment_value":1.0,"python_variable_name":"n","python_variable_value":0.0}""", metadata(1, "number"))
    // On a plain code cell the settings action is hidden or disabled.
    assertFalse(act(editor, "JupyterVariableCellSettingsAction", 2))
  }

  @Test
  fun `convert turns a variable cell into a code cell with its assignment`() {
    val editor = open(cell("checkbox", """{"python_variable_name":"flag","python_variable_value":true}"""))
    assertTrue(act(editor, "JupyterVariableConvertToCodeAction", 0))
    assertEquals("CODE", file.notebook.getCell(0).cellType.name)
    // The checkbox value true becomes Python's True in the assignment.
    assertEquals("flag = True", file.notebook.getCell(0).source)
  }

  @Test
  fun `generated code escapes, uses Python literals and gives nothing for a blank name`() {
    open(cell("text", """{"python_variable_name":"x","python_variable_value":"a\"b\\\n"}"""), cell("number", """{"python_variable_name":"n"}"""),
         cell("checkbox", """{"python_variable_name":"f","python_variable_value":false}"""),
         cell("dropdown", """{"python_variable_name":"my_var","python_variable_value":["1st"],"options":["my option","1st"]}"""),
         cell("dropdown", """{"python_variable_name":"m","python_variable_value":["a","b\""],"multi_select":true}"""),
         cell("text", """{"python_variable_name":" "}"""), cell("number", """{"python_variable_name":""}"""), cell("checkbox"),
         cell("dropdown", """{"python_variable_name":"1x"}"""))
    // The expected outputs show how each case maps. The text value escapes quote, backslash and
    // newline, and a number with no value gives 0.0. A single-select dropdown emits an Enum class
    // named my_var in CamelCase, with upper-cased members where spaces become underscores and a
    // leading digit gets an underscore prefix, then an annotated assignment. A multi-select gives
    // a plain list. The four cells with a blank, empty, missing or digit-leading name give null.
    assertEquals(listOf("x = \"a\\\"b\\\\\\n\"", "n = 0.0", "f = False",
                        "from enum import Enum\n\nclass MyVar(Enum):\n\tMY_OPTION = \"my option\"\n\t_1ST = \"1st\"\n\nmy_var: MyVar = MyVar._1ST",
                        "m = [\"a\", \"b\\\"\"]", null, null, null, null),
                 file.notebook.cells.map { it.generateCode() })
  }

  @Test
  fun `running variable cells assigns in the kernel, null code aborts, blank code raises`() {
    val editor = open(cell("text", """{"python_variable_name":"s","python_variable_value":"a\"b"}"""),
                      cell("dropdown", """{"python_variable_name":"c","python_variable_value":["b c"],"options":["a","b c"]}"""),
                      code("print(s, c.value)"), cell("text"))
    // runAll returns one result per cell, in cell order.
    val results = JupyterCellExecutor.runAll(editor.project, file)
    assertEquals(JupyterTaskExecutorResult.FinishedSuccessfully, results[0])
    // c is an enum member, so c.value prints the chosen option "b c".
    assertEquals("a\"b b c\n", file.notebook.getCell(2).outputs.single().textForCopy)
    // The unnamed text cell generates null code, so its run is aborted rather than failed.
    assertEquals(JupyterTaskExecutorResult.Aborted, results[3])
    val pointer = NotebookIntervalPointer(file.notebook, file.notebook.getCell(3))
    // Running the task directly with code " " skips generation; blank code fails and writes the
    // exception into cell 3's outputs.
    val blank = runBlocking { JupyterVariableCellTask(file, editor.project, pointer, JupyterVariableCellGenerateCodeTaskData(" ")).doExecuteTask() }
    assertTrue(blank is JupyterTaskExecutorResult.Failed)
    assertEquals("Exception: Generated code is invalid", file.notebook.getCell(3).outputs.single().textForCopy)
  }
}
