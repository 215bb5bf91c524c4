/*
 * Creates breakpoints and, for enabled ones, asks the VM to set them by URL;
 * sendSetBreakpointRequest turns the reply into the VM's breakpoint id and the resolved locations,
 * which are stored on the breakpoint once they arrive.
 */
package org.jetbrains.wip

import org.jetbrains.concurrency.Promise
import org.jetbrains.debugger.BreakpointManager
import org.jetbrains.debugger.BreakpointTarget
import org.jetbrains.wip.protocol.ProtocolResponseReader
import org.jetbrains.wip.protocol.debugger.LocationValue
import org.jetbrains.wip.protocol.debugger.SetBreakpointByUrl

class WipBreakpointManager(val vm: WipVm) : BreakpointManager {
  fun setBreakpoint(target: BreakpointTarget, line: Int, column: Int, condition: String?, enabled: Boolean): WipBreakpoint {
    val breakpoint = WipBreakpoint(target, line, column, condition, enabled)
    // A disabled breakpoint gets no request, and the object is returned before any reply, so its
    // VM data fills in later.
    if (enabled) {
      sendSetBreakpointRequest(target, line, column, condition, vm.commandProcessor).then {
        breakpoint.addResolvedLocations(it.second)
        breakpoint.updateVmRegistered(it.first)
      }
    }
    return breakpoint
  }
}

/** Gives the VM's breakpoint id and the resolved locations. */
fun sendSetBreakpointRequest(target: BreakpointTarget, line: Int, column: Int, condition: String?,
                             commandProcessor: WipCommandProcessor): Promise<Pair<String, List<LocationValue>>> =
  commandProcessor.send(SetBreakpointByUrl(target.url, line, column, condition)).then { result ->
    result["breakpointId"].asString to result["locations"].asJsonArray.map { ProtocolResponseReader.read(LocationValue::class.java, it) as LocationValue }
  }
