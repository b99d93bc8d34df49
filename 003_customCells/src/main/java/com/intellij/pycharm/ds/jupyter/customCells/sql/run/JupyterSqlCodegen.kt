package com.intellij.pycharm.ds.jupyter.customCells.sql.run

import com.intellij.jupyter.core.jackson

/** A JSON string is also a Python string literal. */
private fun literal(text: String): String = jackson.writeValueAsString(text)

/**
 * Python that keeps the data frame that [frame] builds in the variable and shows it. A name that is
 * not a Python identifier raises instead.
 */
internal fun generateDataFrameAssignment(variableName: String, frame: String): String = """
  |import json as _json, keyword as _keyword, pandas as _pd
  |def _jupyter_sql_keep(name, frame):
  |    if not name.isidentifier() or _keyword.iskeyword(name):
  |        raise NameError("Not a valid variable name: " + repr(name))
  |    globals()[name] = frame
  |    return frame
  |_jupyter_sql_keep(${literal(variableName)}, $frame)
  """.trimMargin()

/**
 * Runs the query with sqlite3 over an in-memory copy of the namespace's data frames, each a table
 * named after its variable.
 */
fun generateSqlToDataFrame(sql: String, variableName: String): String = """
  |import sqlite3 as _sqlite3
  |def _jupyter_sql_query(query):
  |    connection = _sqlite3.connect(":memory:")
  |    try:
  |        for name, value in list(globals().items()):
  |            if isinstance(value, _pd.DataFrame) and not name.startswith("_"):
  |                value.to_sql(name, connection, index=not isinstance(value.index, _pd.RangeIndex))
  |        return _pd.read_sql_query(query, connection)
  |    finally:
  |        connection.close()
  |""".trimMargin() + generateDataFrameAssignment(variableName, "_jupyter_sql_query(${literal(sql)})")

internal fun generateDataFrame(columns: List<String>, rows: List<List<Any?>>): String =
  "_pd.DataFrame(_json.loads(${literal(jackson.writeValueAsString(rows))}), columns=_json.loads(${literal(jackson.writeValueAsString(columns))}))"
