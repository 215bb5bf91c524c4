// Stand-in for the IDE's debugger sessions: a session tab is printed, its process reports there.
package com.intellij.xdebugger

import com.intellij.openapi.project.Project
import javax.swing.Icon

object XDebuggerManager {
  var currentSession: XDebugSession? = null

  fun startSessionAndShowTab(sessionName: String, icon: Icon?, contentToReuse: Any?, showToolWindowOnSuspendOnly: Boolean,
                             starter: XDebugProcessStarter): XDebugSession {
    println("[debug tab] $sessionName")
    val session = XDebugSession(sessionName)
    session.debugProcess = starter.start(session)
    currentSession = session
    return session
  }

  /**
   * Ignores the project and returns one shared manager, unlike the IDE's per-project service.
   */
  fun getInstance(project: Project) = this
}

class XDebugSession(val sessionName: String) {
  lateinit var debugProcess: XDebugProcess

  fun reportMessage(message: String) = println("[$sessionName] $message")
}

abstract class XDebugProcess(val session: XDebugSession)

abstract class XDebugProcessStarter {
  abstract fun start(session: XDebugSession): XDebugProcess
}
