/*
 * Typed view of the "Page.compilationCacheProduced" event payload, a url and its data, both
 * strings. The companion TYPE ties that event name to a read method that hands JSON parsing to
 * ProtocolResponseReader.
 */
package org.jetbrains.wip.protocol.page

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface CompilationCacheProducedEventData {
  fun url(): String

  fun data(): String
  companion object TYPE  : EventType<CompilationCacheProducedEventData, ProtocolResponseReader>("Page.compilationCacheProduced"){
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): CompilationCacheProducedEventData = protocolReader.readPageCompilationCacheProducedEventData(reader)

  }
}
