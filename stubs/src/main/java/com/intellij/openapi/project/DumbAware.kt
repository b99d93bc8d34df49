// Stand-in for the host's marker of actions that work while indexing.
package com.intellij.openapi.project

interface DumbAware
