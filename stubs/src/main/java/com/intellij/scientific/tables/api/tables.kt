// Stand-in for the host's scientific tables API: a data frame's info and its rows as the kernel printed them.
package com.intellij.scientific.tables.api

enum class DSTableDataType { PANDAS_DATA_FRAME }

/** [columns]: name to dtype, in order. */
class DSDataFrameInfo(val columns: List<Pair<String, String>>, var tableType: DSTableDataType)

class DataId

/** [rows]: each row's cells as printed, without the header. */
class DSTableRawData(dataId: DataId, val rows: List<List<String>>)
