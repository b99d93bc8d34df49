// Stand-in for the host's chart data frame: named columns of values.
package com.intellij.charts.dataframe

class DataFrame(val columns: Map<String, List<Any?>>) {
  val rowCount: Int get() = columns.values.firstOrNull()?.size ?: 0
}
