// Stand-in for the IDE's run manager: the project's run configurations, kept in memory.
package com.intellij.execution

import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.impl.RunManagerImpl
import com.intellij.openapi.project.Project

abstract class RunManager {
  companion object {
    private val managers = HashMap<Project, RunManagerImpl>()
    fun getInstance(project: Project): RunManager = managers.getOrPut(project) { RunManagerImpl(project) }
  }
}

class RunnerAndConfigurationSettings(val configuration: RunConfiguration) {
  var isTemporary = false
}
