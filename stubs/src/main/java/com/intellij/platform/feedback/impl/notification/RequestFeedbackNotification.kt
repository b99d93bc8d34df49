// Stand-in for the host's feedback request.
package com.intellij.platform.feedback.impl.notification

open class RequestFeedbackNotification(groupId: String, val title: String, val content: String)
