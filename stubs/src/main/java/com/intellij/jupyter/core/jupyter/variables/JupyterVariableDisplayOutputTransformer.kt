// Stand-in for the host's variable display transformer: the text a kernel output shows, none for an error.
package com.intellij.jupyter.core.jupyter.variables

import com.intellij.jupyter.core.jupyter.nbformat.JupyterOutput

object JupyterVariableDisplayOutputTransformer {
  fun transformOutput(output: JupyterOutput): String? = output.textForCopy.takeIf { output.outputType != "error" }
}
