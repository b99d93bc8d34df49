// Stand-in for the host's notebook cell kind.
package org.jetbrains.plugins.notebooks.psi.core.api.psi

interface NotebookCellType
