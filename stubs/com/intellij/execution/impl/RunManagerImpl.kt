// Stand-in for the IDE's run manager implementation.
package com.intellij.execution.impl

import com.intellij.execution.RunManager
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.openapi.project.Project

class RunManagerImpl(private val project: Project) : RunManager() {
  private val settingsList = ArrayList<RunnerAndConfigurationSettings>()
  var selectedConfiguration: RunnerAndConfigurationSettings? = null

  fun getConfigurationSettingsList(type: ConfigurationType) = settingsList.filter { it.configuration.type == type }

  fun findSettings(configuration: RunConfiguration) = settingsList.find { it.configuration == configuration }

  fun createConfiguration(name: String, type: ConfigurationType) =
    RunnerAndConfigurationSettings(type.createConfiguration(project).also { it.name = name })

  /**
   * Appends even duplicates, unlike the IDE's run manager, which replaces settings sharing a
   * unique ID.
   */
  fun addConfiguration(settings: RunnerAndConfigurationSettings) {
    settingsList.add(settings)
  }
}
