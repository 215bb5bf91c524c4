// Stand-in for the Node.js plug-in's debug process: reports on its session when the connection's VM opens or fails.
package com.jetbrains.nodeJs

import com.intellij.javascript.debugger.RemoteDebuggingFileFinder
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.debugger.wip.WipRemoteVmConnection

class NodeChromeDebugProcess(session: XDebugSession, finder: RemoteDebuggingFileFinder, val connection: WipRemoteVmConnection) :
  XDebugProcess(session) {
  init {
    connection.vm.thenAsync { it.enabled }.future.whenComplete { result, error ->
      session.reportMessage(if (error == null) "VM connected, debugger enabled: $result" else "Connection failed: ${(error.cause ?: error).message}")
    }
  }
}
