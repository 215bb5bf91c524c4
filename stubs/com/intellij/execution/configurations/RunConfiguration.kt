// Stand-in for the IDE's run configuration types.
package com.intellij.execution.configurations

import com.intellij.openapi.project.Project

interface ConfigurationType {
  fun createConfiguration(project: Project): RunConfiguration
}

interface RunConfiguration {
  val type: ConfigurationType
  var name: String
}

/**
 * Project is ignored; the IDE's class keeps it.
 */
abstract class LocatableConfigurationBase(project: Project, override val type: ConfigurationType) : RunConfiguration {
  override var name = ""

  fun setGeneratedName() {
    name = suggestedName() ?: name
  }

  open fun suggestedName(): String? = null
}
