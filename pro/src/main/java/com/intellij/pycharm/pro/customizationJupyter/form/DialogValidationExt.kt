package com.intellij.pycharm.pro.customizationJupyter.form

import com.intellij.openapi.ui.validation.DialogValidation

// Fails with the message of the first validator that rejects the data.
fun <T> Array<out DialogValidation.WithParameter<() -> T>>.validate(data: T): Result<T> {
  // An empty validator array always succeeds and returns the data unchanged.
  for (validator in this) {
    validator.curry { data }.validate()?.let {
      return Result.failure(Exception(it.message))
    }
  }
  return Result.success(data)
}
