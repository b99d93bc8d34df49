// Stand-in for the host's feedback dialogs: init() fills a panel.
package com.intellij.platform.feedback.dialog

import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.dialog.uiBlocks.FeedbackBlock
import javax.swing.JPanel

interface SystemDataJsonSerializable

data class CommonFeedbackSystemData(val os: String, val java: String) : SystemDataJsonSerializable {
  companion object {
    fun getCurrentData() = CommonFeedbackSystemData(System.getProperty("os.name"), System.getProperty("java.version"))
  }
}

fun showFeedbackSystemInfoDialog(project: Project?, data: CommonFeedbackSystemData) = javax.swing.JOptionPane.showMessageDialog(null, "${project?.name}: $data")

/**
 * Unlike the host's class, which is a DialogWrapper, this stub opens no window and ignores
 * forTest; init() only adds blocks to contentPanel.
 */
abstract class BlockBasedFeedbackDialog<T : SystemDataJsonSerializable>(protected val myProject: Project?, forTest: Boolean) {
  abstract val myFeedbackReportId: String
  abstract val myTitle: String
  abstract val myBlocks: List<FeedbackBlock>
  abstract val mySystemInfoData: T
  abstract val myShowFeedbackSystemInfoDialog: () -> Unit
  val contentPanel = JPanel(java.awt.GridLayout(0, 1))

  protected fun init() = myBlocks.forEach { it.addToPanel(contentPanel) }
}

abstract class BlockBasedFeedbackDialogWithEmail<T : SystemDataJsonSerializable>(project: Project?, forTest: Boolean) :
  BlockBasedFeedbackDialog<T>(project, forTest) {
  abstract val zendeskTicketTitle: String
  abstract val zendeskFeedbackType: String
}
