/*
 * Exposes the coroutine scope handed to this project-level service for launching project-scoped
 * work.
 */
package com.intellij.pycharm.community.ide.impl.configuration.interpreter

import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.PROJECT)
class PyWorkspaceStructureScope(val scope: CoroutineScope)
