// Stand-in for the IDE's Debug executor.
package com.intellij.execution.executors

object DefaultDebugExecutor {
  const val id = "Debug"
  fun getDebugExecutorInstance() = this
}
