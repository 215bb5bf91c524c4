/*
 * Typed view of the "Page.navigatedWithinDocument" event payload, holding the frame id and the
 * frame's new url. The companion TYPE registers that event name and builds instances by handing
 * the JSON reader to ProtocolResponseReader.
 */
package org.jetbrains.wip.protocol.page

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface NavigatedWithinDocumentEventData {
  /**
   * Id of the frame.
   */
  fun frameId(): String

  /**
   * Frame's new url.
   */
  fun url(): String
  companion object TYPE  : EventType<NavigatedWithinDocumentEventData, ProtocolResponseReader>("Page.navigatedWithinDocument"){
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): NavigatedWithinDocumentEventData = protocolReader.readPageNavigatedWithinDocumentEventData(reader)

  }
}
