// Stand-in for the IDE's launcher: reports which configuration runs with which executor.
package com.intellij.execution.runners

import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.executors.DefaultDebugExecutor

object ExecutionUtil {
  fun runConfiguration(settings: RunnerAndConfigurationSettings, executor: DefaultDebugExecutor) =
    println("[run] '${settings.configuration.name}' with ${executor.id}")
}
