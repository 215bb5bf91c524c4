/*
 * Turns debuggable http URLs in console output into links that either open the URL or start a
 * JavaScript debug session for it. applyFilter limits which lines reach the base UrlFilter.
 * buildHyperlinkInfo wraps matching URLs in JSDebuggerStarterHyperlinkInfo, whose navigate chooses
 * what to do from the modifier keys of the current mouse event. Debugging reuses the JavaScript
 * debug run configuration whose uri equals the URL. If several match, the user picks from a popup;
 * if none match, a temporary configuration is created.
 */
package com.intellij.javascript.debugger.attach

import com.intellij.execution.RunManager
import com.intellij.execution.compound.ConfigurationSelectionUtil
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.HyperlinkInfo
import com.intellij.execution.filters.UrlFilter
import com.intellij.execution.impl.RunManagerImpl
import com.intellij.execution.runners.ExecutionUtil
import com.intellij.ide.IdeBundle
import com.intellij.ide.IdeEventQueue
import com.intellij.javascript.debugger.JSDebuggerBundle
import com.intellij.javascript.debugger.execution.JavaScriptDebugConfiguration
import com.intellij.javascript.debugger.execution.JavascriptDebugConfigurationType
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.ui.UIUtil
import java.awt.event.MouseEvent

class JSDebuggerUrlFilter(project: Project) : UrlFilter(project) {
  override fun applyFilter(line: String, entireLength: Int): Filter.Result? {
    if (line.contains("http://")) {
      if (!DEBUGGABLE_URL_PREFIXES.any { line.contains(it) }) {
        return null
      }
      return super.applyFilter(line, entireLength)
    }
    return null
  }

  override fun buildHyperlinkInfo(url: String): HyperlinkInfo {
    val baseHyperlinkInfo = super.buildHyperlinkInfo(url)
    // applyFilter accepts a prefix anywhere in the line, but here the URL itself must start with
    // one. Other URLs on the same line keep the plain base link.
    if (!DEBUGGABLE_URL_PREFIXES.any { url.startsWith(it) }) {
      return baseHyperlinkInfo
    }

    return JSDebuggerStarterHyperlinkInfo(url, baseHyperlinkInfo)
  }

  class JSDebuggerStarterHyperlinkInfo(val url: String, val baseHyperlinkInfo: HyperlinkInfo) :
    HyperlinkInfo {
    override fun navigate(project: Project?) {
      // Without a project there are no run configurations to look up, so only the plain navigation
      // is done.
      if (project == null) {
        baseHyperlinkInfo.navigate(project)
        return
      }

      // Ctrl+Shift click starts debugging, a plain click opens the URL
      val currentEvent = IdeEventQueue.getInstance().trueCurrentEvent
      if (currentEvent is MouseEvent && UIUtil.isControlKeyDown(currentEvent) && currentEvent.isShiftDown) {
        startRunConfiguration(project)
      }
      else {
        // A plain click shows the hint notification every time, before the URL is opened.
        showNotification(project)
        baseHyperlinkInfo.navigate(project)
      }
    }

    private fun startRunConfiguration(project: Project) {
      val factory = JavascriptDebugConfigurationType.getTypeInstance()
      // If the run manager is not a RunManagerImpl, the click does nothing.
      val runManager = RunManager.getInstance(project) as? RunManagerImpl ?: return
      // Matching uses exact string equality on uri, so a URL that differs only by a trailing slash
      // counts as a different configuration.
      val availableConfigurationSettings = runManager.getConfigurationSettingsList(factory).filter {
        val configuration = it.configuration as? JavaScriptDebugConfiguration
        configuration?.uri == url
      }

      if (availableConfigurationSettings.size == 1) {
        ExecutionUtil.runConfiguration(availableConfigurationSettings[0], DefaultDebugExecutor.getDebugExecutorInstance())
      }
      else if (availableConfigurationSettings.size > 1) {
        val configurations = availableConfigurationSettings.map { it.configuration }
        val popup =
          ConfigurationSelectionUtil.createPopup(project, runManager, configurations) { selected, _ ->
            for (configuration in selected) {
              val settings = runManager.findSettings(configuration)
              if (settings != null) {
                ExecutionUtil.runConfiguration(settings, DefaultDebugExecutor.getDebugExecutorInstance())
              }
            }
          }

        // The popup is anchored at the click position when the current event is a mouse event;
        // otherwise it is centred in the focused window.
        val event = IdeEventQueue.getInstance().trueCurrentEvent
        if (event is MouseEvent) {
          popup.show(RelativePoint(event))
        }
        else {
          popup.showInFocusCenter()
        }
      }
      else {
        // With no match, a temporary configuration pointing at the URL is created, given a
        // generated name, added, selected and started in the debugger.
        val configurationSettings = runManager.createConfiguration("JavaScript Debug", factory)
        configurationSettings.isTemporary = true
        val configuration = configurationSettings.configuration as JavaScriptDebugConfiguration
        configuration.uri = url
        configuration.setGeneratedName()
        runManager.addConfiguration(configurationSettings)
        runManager.selectedConfiguration = configurationSettings
        ExecutionUtil.runConfiguration(configurationSettings, DefaultDebugExecutor.getDebugExecutorInstance())
      }
    }

    private fun showNotification(project: Project) {
      // The first argument fills in the platform's modifier key name, and the second fills in the
      // label of the "don't show" action.
      val message = JSDebuggerBundle.message(
        "js.debugger.terminal.start.debugger.from.url", if (SystemInfo.isMac) "Cmd" else "Ctrl",
        IdeBundle.message("label.dont.show"))
      notificationManager.notify(message, project)
    }

  }
}
