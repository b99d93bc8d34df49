/*
 * Keeps a form value in rawValue, which UI DSL cells read and write through property bindings.
 * Simple returns that value directly, while Validatable checks it on each read and wraps the
 * outcome in a Result.
 */
package com.intellij.pycharm.pro.customizationJupyter.form

import com.intellij.openapi.ui.validation.DialogValidation
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.trimmedTextValidation

sealed class FormField<V : Any?, out R : Any?>(internal var rawValue: V) {
  abstract val value: R

  class Simple<R : Any>(initialValue: R) : FormField<R, R>(initialValue) {
    override val value: R get() = rawValue

    companion object {
      fun Cell<JBCheckBox>.bindField(field: Simple<Boolean>) {
        bindSelected(field::rawValue)
      }
    }
  }

  class Validatable<R : Any>(
    initialValue: R,
    private vararg val validators: DialogValidation.WithParameter<() -> R>,
  ) : FormField<R, Result<R>>(initialValue) {
    /**
     * Recomputed on every read with no caching; a failure carries the message of the first
     * validator that rejects rawValue.
     */
    override val value: Result<R> get() = validators.validate(rawValue)

    companion object {
      fun Cell<JBTextField>.bindField(field: Validatable<String>) {
        // The same validators drive both the cell's trimmed-text validation and the value getter.
        bindText(field::rawValue).trimmedTextValidation(*field.validators)
      }
    }
  }
}
