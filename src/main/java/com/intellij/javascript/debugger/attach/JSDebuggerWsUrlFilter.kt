package com.intellij.javascript.debugger.attach

import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.HyperlinkInfo
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugProcessStarter
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager
import com.jetbrains.debugger.wip.PageConnection
import com.jetbrains.debugger.wip.WipRemoteVmConnection
import com.jetbrains.debugger.wip.WipWebSocketConnection
import com.jetbrains.nodeJs.NodeChromeDebugProcess
import org.jetbrains.wip.WipVm
import com.intellij.javascript.debugger.LocalFileSystemFileFinder
import com.intellij.javascript.debugger.RemoteDebuggingFileFinder
import icons.JavaScriptDebuggerIcons
import io.netty.channel.ChannelHandlerContext
import java.net.InetSocketAddress
import java.net.URI
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.debugger.MessagingLogger

class JSDebuggerWsUrlFilter(private val project: Project) : Filter {
  override fun applyFilter(line: String, entireLength: Int): Filter.Result? {
    val prefix = if (line.startsWith("Debugger listening on ws://")) "Debugger listening on ws://"
    else if (line.startsWith("DevTools listening on ws://")) "DevTools listening on ws://"
    else null

    if (prefix != null) {
      val startIndexInLine = prefix.length - "ws://".length
      // entireLength is the offset just past this line in the whole console text. Subtracting
      // line.length turns the in-line index into an absolute one.
      val startIndex = entireLength - line.length + startIndexInLine
      // trim drops the trailing line break and any spaces, so the link covers only the URL.
      val url = line.substring(startIndexInLine).trim()
      return Filter.Result(startIndex, startIndex + url.length, object : HyperlinkInfo {
        override fun navigate(project: Project?) {
          attachDebuggerToWs(url)
        }
      })
    }
    return null
  }

  private fun attachDebuggerToWs(url: String) {
    val uri = URI(url)

    XDebuggerManager.getInstance(project).startSessionAndShowTab("ws://" + uri.authority + "/...", JavaScriptDebuggerIcons.JavaScript_remote_debug_configuration, null, false, object : XDebugProcessStarter() {
      override fun start(session: XDebugSession): XDebugProcess {
        val connection =
          if (url.contains("/devtools/browser/")) WipCheckWsUrlConnection(url) else WipWebSocketConnection(url, true)
        val process = NodeChromeDebugProcess(session, RemoteDebuggingFileFinder(parent = LocalFileSystemFileFinder()), connection)
        // A URL with no explicit port makes URI return -1, which is replaced by 80.
        connection.open(InetSocketAddress(uri.host, if (uri.port == -1) 80 else uri.port))
        return process
      }
    })
  }

  // Connects to the page whose debugger URL equals the given ws URL
  internal class WipCheckWsUrlConnection(private val wsUrl: String) : WipRemoteVmConnection() {
    override fun processPageConnections(context: ChannelHandlerContext,
                                        debugMessageQueue: MessagingLogger?,
                                        pageConnections: MutableList<PageConnection>,
                                        result: AsyncPromise<WipVm>): Boolean {
      // The first page with a matching debugger URL is connected and ends the search. If none
      // matches, the base class handles the list.
      for (p in pageConnections) {
        if (wsUrl == p.webSocketDebuggerUrl) {
          connectDebugger(p, context, result, debugMessageQueue)
          return true
        }
      }
      return super.processPageConnections(context, debugMessageQueue, pageConnections, result)
    }
  }
}
