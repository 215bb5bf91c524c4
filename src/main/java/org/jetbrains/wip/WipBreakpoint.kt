/*
 * Keeps a breakpoint in step with the remote VM. vmId is a promise completed once the VM reports
 * this breakpoint's id, and actualLocations collects where the VM actually placed it. When the
 * breakpoint is dirty, flush waits for that id and sends a removal. It also sets a fresh
 * breakpoint with the same target, line, column, condition and enabled flag, and resolves to that
 * new object, not this one.
 */
package org.jetbrains.wip

import com.intellij.util.containers.isNullOrEmpty
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import org.jetbrains.debugger.Breakpoint
import org.jetbrains.debugger.BreakpointBase
import org.jetbrains.debugger.BreakpointManager
import org.jetbrains.debugger.BreakpointTarget
import org.jetbrains.wip.protocol.debugger.LocationValue
import org.jetbrains.wip.protocol.debugger.RemoveBreakpoint

class WipBreakpoint(target: BreakpointTarget, line: Int, column: Int, condition: String?, enabled: Boolean) : BreakpointBase<LocationValue>(target, line, column, condition, enabled) {
  private val vmId = AsyncPromise<String>()

  /**
   * Non-blocking read: null while the VM has not yet given an id.
   */
  val vmIdImmediately: String?
    get() = if (vmId.isSucceeded()) vmId.get() else null

  private fun setRemoteData(vmBreakpointId: String, actualLocations: List<LocationValue>) {
    vmId.setResult(vmBreakpointId)
    addResolvedLocations(actualLocations)
  }

  public fun addResolvedLocation(locationValue: LocationValue) {
    actualLocations.add(locationValue)
  }

  public fun addResolvedLocations(locations: List<LocationValue>?) {
    if (!locations.isNullOrEmpty()) {
      actualLocations.addAll(locations!!)
    }
  }

  public fun clearActualLocations() {
    actualLocations.clear()
  }

  internal fun updateVmRegistered(newVmId: String) {
    vmId.setResult(newVmId)
  }

  override fun vmRegistered(): Promise<String> = vmId

  fun recreateBreakpoint(breakpointManager: BreakpointManager): Promise<out Breakpoint> {
    dirty = true
    return flush(breakpointManager)
  }

  override fun flush(breakpointManager: BreakpointManager): Promise<out Breakpoint> {
    if (!dirty) {
      return Promises.resolvedPromise(this)
    }

    val commandProcessor = (breakpointManager as WipBreakpointManager).vm.commandProcessor
    // Cleared before the async work, so a second flush in the meantime returns at once.
    dirty = false
    // Nothing is sent until vmId completes; if it never does, the returned promise stays pending.
    return vmId.thenAsync {
      val removed = commandProcessor.send(RemoveBreakpoint(it))
      val recreated = recreateBreakpointAsync(commandProcessor)
      // The set request is already under way, but its result is passed on only after the removal
      // resolves.
      removed.thenAsync { recreated }
    }
  }

  private fun recreateBreakpointAsync(commandProcessor: WipCommandProcessor): Promise<WipBreakpoint> {
    val wipBreakpoint = WipBreakpoint(target, line, column, condition, enabled)
    return if (enabled) {
      sendSetBreakpointRequest(target, line, column, condition, commandProcessor).then<WipBreakpoint> {
        wipBreakpoint.setRemoteData(it.first, it.second)
        wipBreakpoint
      }
    }
    else {
      // A disabled breakpoint is not sent, so the new object's vmId stays pending.
      Promises.resolvedPromise(wipBreakpoint)
    }
  }

  /**
   * False when no resolved location is on the requested line, including when none were resolved.
   */
  override fun isActualLineCorrect() = actualLocations.any { it.lineNumber == line }
}
