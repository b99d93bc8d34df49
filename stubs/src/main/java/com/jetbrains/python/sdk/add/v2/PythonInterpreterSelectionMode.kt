// Stand-in for the host's interpreter modes.
package com.jetbrains.python.sdk.add.v2

enum class PythonInterpreterSelectionMode { BASE_CONDA }
