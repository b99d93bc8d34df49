// Stand-in for the host's event-thread marker.
package com.intellij.util.concurrency.annotations

annotation class RequiresEdt
