/*
 * Application-level persisted flags that decide whether the Python 2 survey may be offered: it can
 * be shown once Python 2 was executed, and only if it has not been shown yet.
 */
package com.intellij.pycharm.pro.customization.surveys

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.util.xmlb.XmlSerializerUtil
import org.jetbrains.annotations.ApiStatus

@State(name = "Python2SurveyStore", storages = [Storage("python-2-survey-store.xml")])
@Service
@ApiStatus.Internal
class Python2SurveyStore : PersistentStateComponent<Python2SurveyStore> {
  @Volatile
  var python2Executed: Boolean = false

  @Volatile
  var isShown: Boolean = false

  /**
   * The service itself is the serialized state, and loadState copies the stored fields back into
   * it.
   */
  override fun getState(): Python2SurveyStore = this

  override fun loadState(state: Python2SurveyStore) {
    XmlSerializerUtil.copyBean(state, this)
  }

  fun isCanBeShown(): Boolean = python2Executed && !isShown

  companion object {
    fun instance(): Python2SurveyStore = service<Python2SurveyStore>()
  }
}
