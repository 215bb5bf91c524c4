/*
 * A run configuration holding the URI to debug, and the singleton type that creates such
 * configurations for a project.
 */
package com.intellij.javascript.debugger.execution

import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.configurations.LocatableConfigurationBase
import com.intellij.openapi.project.Project

class JavaScriptDebugConfiguration(project: Project, type: ConfigurationType) : LocatableConfigurationBase(project, type) {
  var uri: String? = null

  override fun suggestedName() = uri?.substringAfter("://")
}

object JavascriptDebugConfigurationType : ConfigurationType {
  override fun createConfiguration(project: Project) = JavaScriptDebugConfiguration(project, this)

  fun getTypeInstance() = this
}
