/*
 * Builds the in-IDE feedback dialog for the Python 2 survey: a description block above one
 * free-text answer area, plus the email field from the base class, with current system data
 * attached and viewable through a details dialog.
 */
package com.intellij.pycharm.pro.customization.surveys

import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.dialog.BlockBasedFeedbackDialogWithEmail
import com.intellij.platform.feedback.dialog.CommonFeedbackSystemData
import com.intellij.platform.feedback.dialog.showFeedbackSystemInfoDialog
import com.intellij.platform.feedback.dialog.uiBlocks.DescriptionBlock
import com.intellij.platform.feedback.dialog.uiBlocks.FeedbackBlock
import com.intellij.platform.feedback.dialog.uiBlocks.TextAreaBlock

internal class Python2FeedbackDialog(project: Project, forTest: Boolean) :
  BlockBasedFeedbackDialogWithEmail<CommonFeedbackSystemData>(project, forTest) {
  override val zendeskTicketTitle: String = "Python2Feedback"
  override val zendeskFeedbackType: String = "Python2Feedback"
  override val myFeedbackReportId: String = "pycharm_python2_survey"
  override val myTitle: String = Python2FeedbackBundle.message("python2feedback.dialog.title")

  override val myBlocks: List<FeedbackBlock> = listOf(
    DescriptionBlock(Python2FeedbackBundle.message("python2feedback.dialog.description")),
    TextAreaBlock(Python2FeedbackBundle.message("python2feedback.dialog.answer"), "textarea")
  )
  override val mySystemInfoData: CommonFeedbackSystemData = CommonFeedbackSystemData.getCurrentData()
  /**
   * Reads the project and the system data only when invoked, so it sees the values set during
   * construction.
   */
  override val myShowFeedbackSystemInfoDialog: () -> Unit = {
    showFeedbackSystemInfoDialog(
      myProject,
      mySystemInfoData
    )
  }

  /**
   * Runs after all the property initializers above, so the blocks and titles exist before init()
   * builds the dialog.
   */
  init {
    init()
  }
}
