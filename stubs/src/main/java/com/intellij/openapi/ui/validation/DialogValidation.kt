// Stand-in for the host's validations, with checks of file names.
package com.intellij.openapi.ui.validation

/**
 * Holds only a message; the host's ValidationInfo also names the component the problem belongs to.
 */
class ValidationInfo(val message: String)

fun interface DialogValidation {
  fun validate(): ValidationInfo?

  fun interface WithParameter<T> {
    fun curry(parameter: T): DialogValidation
  }
}

private fun check(message: String, fails: (String) -> Boolean) =
  DialogValidation.WithParameter<() -> String> { text -> DialogValidation { if (fails(text())) ValidationInfo(message) else null } }

val CHECK_NON_EMPTY = check("Must not be empty") { it.isEmpty() }
val CHECK_NO_WHITESPACES = check("Must not contain whitespace") { it.any(Char::isWhitespace) }
val CHECK_NAME_FORMAT = check("Not a file name") { text ->
  text == "." || text == ".." || text.any { it in "/\\:*?\"<>|" || it.isISOControl() }
}
