/*
 * Looks up Python 2 survey texts by key in its resource bundle, with parameters filled in.
 */
package com.intellij.pycharm.pro.customization.surveys

import com.intellij.DynamicBundle

object Python2FeedbackBundle : DynamicBundle("messages.Python2FeedbackBundle") {
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
