// Stand-in for the host's remote sync.
package com.jetbrains.python.remote

interface PyProjectSynchronizer
