// Stand-in for the host's tool windows: print what they show.
package com.intellij.python.scientific

import com.intellij.openapi.project.Project

fun showDataViewAsToolwindow(project: Project) = println("${project.name}: tool window Data View shown")

fun showConsoleToolwindow(project: Project) = println("${project.name}: tool window Python Console shown")

fun showCommandLineInRunConfiguration(project: Project, show: Boolean) = println("${project.name}: command line in run configurations shown $show")
