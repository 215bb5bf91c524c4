/*
 * Debugger-domain commands built as Requests with named parameters, and the location shape read
 * from setBreakpointByUrl replies.
 */
package org.jetbrains.wip.protocol.debugger

import org.jetbrains.wip.protocol.Request

class Enable : Request("Debugger.enable")

class RemoveBreakpoint(breakpointId: String) : Request("Debugger.removeBreakpoint", "breakpointId" to breakpointId)

class SetBreakpointByUrl(url: String, lineNumber: Int, columnNumber: Int, condition: String?) :
  Request("Debugger.setBreakpointByUrl", "url" to url, "lineNumber" to lineNumber, "columnNumber" to columnNumber, "condition" to condition)

interface LocationValue {
  val lineNumber: Int
}
