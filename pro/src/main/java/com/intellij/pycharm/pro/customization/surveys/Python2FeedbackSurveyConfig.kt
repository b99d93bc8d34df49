/*
 * Configures when and how the Python 2 survey is offered: only in PyCharm, including non-EAP
 * builds, and only while the shared survey store reports that it may be shown. After the request
 * notification appears, the store is marked as shown, so the extra condition turns false and the
 * survey is offered at most once per stored state.
 */
package com.intellij.pycharm.pro.customization.surveys

import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.InIdeFeedbackSurveyConfig
import com.intellij.platform.feedback.dialog.BlockBasedFeedbackDialog
import com.intellij.platform.feedback.dialog.SystemDataJsonSerializable
import com.intellij.platform.feedback.impl.notification.RequestFeedbackNotification
import com.intellij.util.PlatformUtils
import kotlinx.datetime.LocalDate

internal class Python2FeedbackSurveyConfig : InIdeFeedbackSurveyConfig {
  /**
   * Same identifier as the dialog's report id.
   */
  override val surveyId: String = "pycharm_python2_survey"
  override val lastDayOfFeedbackCollection: LocalDate = LocalDate(2024, 11, 30)
  override val requireIdeEAP: Boolean = false

  override fun checkIdeIsSuitable(): Boolean = PlatformUtils.isPyCharm()

  override fun checkExtraConditionSatisfied(project: Project): Boolean = Python2SurveyStore.instance().isCanBeShown()

  override fun updateStateAfterDialogClosedOk(project: Project) {
  }

  override fun createFeedbackDialog(project: Project, forTest: Boolean): BlockBasedFeedbackDialog<out SystemDataJsonSerializable> {
    return Python2FeedbackDialog(project, forTest)
  }

  override fun createNotification(project: Project, forTest: Boolean): RequestFeedbackNotification {
    return RequestFeedbackNotification(
      "Feedback in IDE",
      Python2FeedbackBundle.message("python2feedback.notification.title"),
      Python2FeedbackBundle.message("python2feedback.notification.description")
    )
  }

  override fun updateStateAfterNotificationShowed(project: Project) {
    // Makes isCanBeShown return false from now on.
    Python2SurveyStore.instance().isShown = true
  }
}
