// Stand-in for the host's Disposable: something with a lifetime.
package com.intellij.openapi

fun interface Disposable {
  fun dispose()
}
