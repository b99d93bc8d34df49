// Stand-in for the host's feedback dialog blocks.
package com.intellij.platform.feedback.dialog.uiBlocks

import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextArea

fun interface FeedbackBlock {
  fun addToPanel(panel: JPanel)
}

class DescriptionBlock(text: String) : FeedbackBlock by FeedbackBlock({ it.add(JLabel(text)) })

/**
 * This stub ignores jsonElementName and never reads the typed text; the host's block reports that
 * text under that name.
 */
class TextAreaBlock(label: String, jsonElementName: String) : FeedbackBlock by FeedbackBlock({ it.add(JLabel(label)); it.add(JTextArea(5, 40)) })
