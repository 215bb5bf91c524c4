// Stand-in for the IDE's debugger API: breakpoints and values.
package org.jetbrains.debugger

import com.intellij.xdebugger.frame.XValueNode
import org.jetbrains.concurrency.Promise
import javax.swing.Icon
import kotlin.properties.Delegates

/**
 * Empty here, as is BreakpointManager; the IDE's interfaces of these names declare members.
 */
interface Breakpoint

interface BreakpointManager

class BreakpointTarget(val url: String)

abstract class BreakpointBase<L>(val target: BreakpointTarget, val line: Int, val column: Int, condition: String?, enabled: Boolean) : Breakpoint {
  val actualLocations = ArrayList<L>()
  var dirty = false

  var condition by Delegates.observable(condition) { _, old, new -> dirty = dirty || old != new }
  var enabled by Delegates.observable(enabled) { _, old, new -> dirty = dirty || old != new }

  abstract fun vmRegistered(): Promise<String>

  abstract fun flush(breakpointManager: BreakpointManager): Promise<out Breakpoint>

  abstract fun isActualLineCorrect(): Boolean
}

interface MessagingLogger

interface PresentationProvider {
  fun computePresentation(node: XValueNode, icon: Icon): Boolean
}
