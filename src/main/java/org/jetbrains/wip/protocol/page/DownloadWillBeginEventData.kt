/*
 * Typed view of the "Page.downloadWillBegin" event payload, giving the frame id and url as
 * strings. The companion TYPE pairs that event name with a read that passes parsing to
 * ProtocolResponseReader.
 */
package org.jetbrains.wip.protocol.page

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface DownloadWillBeginEventData {
  fun frameId(): String

  fun url(): String
  companion object TYPE  : EventType<DownloadWillBeginEventData, ProtocolResponseReader>("Page.downloadWillBegin"){
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): DownloadWillBeginEventData = protocolReader.readPageDownloadWillBeginEventData(reader)

  }
}
