// Stand-in for the IDE's configuration chooser: the popup lists the configurations and runs the callback on the user's pick.
package com.intellij.execution.compound

import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.impl.RunManagerImpl
import com.intellij.openapi.project.Project
import com.intellij.ui.awt.RelativePoint

object ConfigurationSelectionUtil {
  fun createPopup(project: Project, runManager: RunManagerImpl, configurations: List<RunConfiguration>,
                  onSelected: (List<RunConfiguration>, Any?) -> Unit) = ListPopup(configurations, onSelected)
}

class ListPopup(private val configurations: List<RunConfiguration>, private val onSelected: (List<RunConfiguration>, Any?) -> Unit) {
  /**
   * Ignores the point and acts as showInFocusCenter, unlike the IDE's popup, which opens at that
   * point.
   */
  fun show(point: RelativePoint) = showInFocusCenter()

  fun showInFocusCenter() {
    shown = this
    configurations.forEachIndexed { i, configuration -> println("[popup] ${i + 1}. ${configuration.name}") }
  }

  fun pick(index: Int) {
    shown = null
    onSelected(listOf(configurations[index - 1]), null)
  }

  companion object {
    var shown: ListPopup? = null
  }
}
