/*
 * Typed view of the "Runtime.bindingCalled" event payload: the binding name, its payload string
 * and the id of the calling execution context. The companion TYPE pairs that event name with a
 * read that passes parsing to ProtocolResponseReader.
 */
package org.jetbrains.wip.protocol.runtime

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface BindingCalledEventData {
  fun name(): String

  fun payload(): String

  /**
   * Identifier of the context where the call was made.
   */
  val executionContextId: Int
  companion object TYPE  : EventType<BindingCalledEventData, ProtocolResponseReader>("Runtime.bindingCalled"){
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): BindingCalledEventData = protocolReader.readRuntimeBindingCalledEventData(reader)

  }
}
