// Stand-in for the host's persisted components.
package com.intellij.openapi.components

interface PersistentStateComponent<T> {
  fun getState(): T?
  fun loadState(state: T)
}

annotation class State(val name: String, val storages: Array<Storage>)

annotation class Storage(val value: String)
