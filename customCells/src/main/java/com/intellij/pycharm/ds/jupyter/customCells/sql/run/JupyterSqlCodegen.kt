package com.intellij.pycharm.ds.jupyter.customCells.sql.run

import com.intellij.jupyter.core.jackson

/** A JSON string is also a Python string literal. */
internal fun literal(text: String): String = jackson.writeValueAsString(text)

/** Python that keeps the data frame [frame] builds in the variable (which must be an identifier) and shows it. */
internal fun generateDataFrameAssignment(variableName: String, frame: String): String = """
  |import json as _json, pandas as _pd
  |def _jupyter_sql_keep(name, frame):
  |    if not name.isidentifier(): raise NameError("Not a valid variable name: " + repr(name))
  |    globals()[name] = frame
  |    return frame
  |_jupyter_sql_keep(${literal(variableName)}, $frame)
  """.trimMargin()

/** Runs the query with sqlite3 over an in-memory copy of the namespace's data frames, each a table named after its variable. */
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
