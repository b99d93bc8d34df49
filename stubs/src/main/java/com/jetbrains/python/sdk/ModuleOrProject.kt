// Stand-in for the host's interpreter target: the project whose interpreter settings are asked for.
package com.jetbrains.python.sdk

import com.intellij.openapi.project.Project

class ModuleOrProject(val project: Project)
