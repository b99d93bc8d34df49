// Stand-in for the host's marker of text that needs no translation.
package com.intellij.openapi.util

@Target(AnnotationTarget.TYPE)
annotation class NlsSafe
