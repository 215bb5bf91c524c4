/*
 * Runs a node process with the inspector enabled and checks, against it, attaching from a clicked
 * console link and setting, keeping and replacing breakpoints.
 */
package org.jetbrains.wip

import com.intellij.javascript.debugger.attach.JSDebuggerWsUrlFilter
import com.intellij.xdebugger.XDebuggerManager
import com.jetbrains.debugger.wip.WipRemoteVmConnection
import com.jetbrains.debugger.wip.WipWebSocketConnection
import com.jetbrains.nodeJs.NodeChromeDebugProcess
import host.ConsoleHost
import org.jetbrains.debugger.BreakpointTarget
import org.junit.AfterClass
import org.junit.Assert.*
import org.junit.Test
import java.net.InetSocketAddress
import java.net.URI
import java.nio.file.Paths

class NodeDebuggerTest {
  companion object {
    /**
     * Port 0 lets node choose a free port; stderr is merged, so the first line read is its
     * listening message.
     */
    private val node = ProcessBuilder("node", "--inspect=127.0.0.1:0", "example/app.js").redirectErrorStream(true).start()
    private val wsUrl = URI(node.inputStream.bufferedReader().readLine().substringAfter("listening on "))

    @AfterClass
    @JvmStatic
    fun stopNode() = node.destroy()
  }

  /**
   * Types the line, clicks link 1, and returns the connection of the session that click started,
   * after checking that the Debugger.enable reply carries debuggerId.
   */
  private fun attach(line: String): WipRemoteVmConnection {
    val host = ConsoleHost()
    host.type(line)
    host.click(1)
    val connection = (XDebuggerManager.getInstance(host.project).currentSession!!.debugProcess as NodeChromeDebugProcess).connection
    assertTrue(connection.vm.get().enabled.get().has("debuggerId"))
    return connection
  }

  @Test
  fun attachesToDebuggerUrl() {
    assertTrue(attach("Debugger listening on $wsUrl") is WipWebSocketConnection)
  }

  @Test
  fun browserUrlWithoutMatchingPageConnectsFirstPage() {
    // Same host and port as node but a made-up browser path; the connection used is a
    // WipCheckWsUrlConnection.
    assertTrue(attach("DevTools listening on ws://${wsUrl.authority}/devtools/browser/abc") is JSDebuggerWsUrlFilter.WipCheckWsUrlConnection)
  }

  @Test
  fun breakpointsFollowTheVm() {
    // Connects straight to the WebSocket URL, bypassing the console.
    val connection = WipWebSocketConnection(wsUrl.toString(), true)
    connection.open(InetSocketAddress(wsUrl.host, wsUrl.port))
    val manager = connection.vm.get().breakpointManager
    val target = BreakpointTarget(Paths.get("example/app.js").toAbsolutePath().toUri().toString())
    val onCode = manager.setBreakpoint(target, 2, 0, null, true)
    // vmRegistered resolves to the same id the breakpoint already holds.
    assertEquals(onCode.vmRegistered().get(), onCode.vmIdImmediately)
    assertTrue(onCode.isActualLineCorrect())
    val onBlankLine = manager.setBreakpoint(target, 1, 0, null, true)
    onBlankLine.vmRegistered().get()
    assertFalse(onBlankLine.isActualLineCorrect())

    assertSame(onCode, onCode.flush(manager).get())
    onCode.condition = "url"
    val recreated = onCode.flush(manager).get() as WipBreakpoint
    assertNotNull(recreated.vmIdImmediately)
    assertEquals(2, recreated.actualLocations.single().lineNumber)
    recreated.condition = "!url"
    val again = recreated.flush(manager).get() as WipBreakpoint
    assertNotNull(again.vmIdImmediately)
    assertEquals("!url", again.condition)
  }
}
