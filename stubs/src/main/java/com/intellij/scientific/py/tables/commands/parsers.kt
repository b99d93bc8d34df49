// Stand-in for the host's table command parsers: read the table info (JSON) and the rows (an HTML table) a kernel printed.
package com.intellij.scientific.py.tables.commands

import com.intellij.jupyter.core.jackson
import com.intellij.scientific.tables.api.DSDataFrameInfo
import com.intellij.scientific.tables.api.DSTableDataType
import com.intellij.scientific.tables.api.DSTableRawData
import com.intellij.scientific.tables.api.DataId

/** [text]: `{"columns": [[name, dtype], ...]}`. */
fun parseDynamicDataFrameInfo(text: String, type: DSTableDataType): DSDataFrameInfo {
  val json = jackson.readTree(text)
  return DSDataFrameInfo(json["columns"].map { it[0].asText() to it[1].asText() }, type)
}

/** The first row holds the column names and is skipped. */
fun parseTableHtmlToData(dataId: DataId, html: String): DSTableRawData {
  val rows = Regex("<tr[^>]*>(.*?)</tr>", RegexOption.DOT_MATCHES_ALL).findAll(html.substringAfter("<table", "")).map { row ->
    Regex("<t[hd][^>]*>(.*?)</t[hd]>", RegexOption.DOT_MATCHES_ALL).findAll(row.groupValues[1]).map {
      it.groupValues[1].replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&")
    }.toList()
  }.toList()
  require(rows.isNotEmpty()) { "No HTML table in the output" }
  return DSTableRawData(dataId, rows.drop(1))
}
