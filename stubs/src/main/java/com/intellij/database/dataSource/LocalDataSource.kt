// Stand-in for the host's database tools: the project's data sources, each with its JDBC URL and credentials.
package com.intellij.database.dataSource

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList

interface RawDataSource {
  val name: String
}

class LocalDataSource(override val name: String, val url: String, val username: String? = null, val password: String? = null) : RawDataSource

@Service(Service.Level.PROJECT)
class LocalDataSourceManager {
  val dataSources: MutableList<RawDataSource> = CopyOnWriteArrayList()

  companion object {
    fun getInstance(project: Project): LocalDataSourceManager = project.service()
  }
}

object DataSourceFun {
  fun getLocalDataSource(dataSource: RawDataSource): LocalDataSource? = dataSource as? LocalDataSource
}
