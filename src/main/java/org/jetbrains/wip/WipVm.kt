/*
 * Assembles one connection's parts around its channel; constructing it already sends
 * Debugger.enable and enables the network manager.
 */
package org.jetbrains.wip

import io.netty.channel.Channel
import org.jetbrains.jsonProtocol.EventMap
import org.jetbrains.wip.protocol.ProtocolResponseReader
import org.jetbrains.wip.protocol.debugger.Enable

class WipVm(channel: Channel) {
  val eventMap = EventMap(ProtocolResponseReader)
  /**
   * The processor shares this event map, so events it receives reach listeners added to it.
   */
  val commandProcessor = WipCommandProcessor(channel, eventMap)
  /** The answer to Debugger.enable, which setting breakpoints needs. */
  val enabled = commandProcessor.send(Enable())
  val networkManager = WipNetworkManager(eventMap).also { it.enable(commandProcessor) }
  val breakpointManager = WipBreakpointManager(this)
  val valueManager = WipValueManager(this)
}
