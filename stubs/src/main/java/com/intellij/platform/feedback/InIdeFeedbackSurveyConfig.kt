// Stand-in for the host's surveys: configs, and whether one is offered.
package com.intellij.platform.feedback

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.dialog.BlockBasedFeedbackDialog
import com.intellij.platform.feedback.impl.notification.RequestFeedbackNotification
import kotlinx.datetime.LocalDate
import kotlinx.datetime.toJavaLocalDate

interface InIdeFeedbackSurveyConfig {
  val surveyId: String
  val lastDayOfFeedbackCollection: LocalDate
  val requireIdeEAP: Boolean
  fun checkIdeIsSuitable(): Boolean
  fun checkExtraConditionSatisfied(project: Project): Boolean
  fun createNotification(project: Project, forTest: Boolean): RequestFeedbackNotification
  fun createFeedbackDialog(project: Project, forTest: Boolean): BlockBasedFeedbackDialog<*>
  fun updateStateAfterNotificationShowed(project: Project)
  fun updateStateAfterDialogClosedOk(project: Project)

  companion object {
    val EP_NAME = ExtensionPointName<InIdeFeedbackSurveyConfig>("com.intellij.feedback.inIdeFeedbackSurvey")
  }
}

/** Null when offered, else why not (this host is no EAP build). */
fun InIdeFeedbackSurveyConfig.whyNotOffered(project: Project): String? = when {
  java.time.LocalDate.now() > lastDayOfFeedbackCollection.toJavaLocalDate() -> "collection ended $lastDayOfFeedbackCollection"
  // Any survey that sets requireIdeEAP is refused in this stub; the host refuses such a survey
  // only when the running build is not EAP.
  requireIdeEAP -> "EAP builds only"
  !checkIdeIsSuitable() -> "IDE not suitable"
  !checkExtraConditionSatisfied(project) -> "condition not met"
  else -> null
}
