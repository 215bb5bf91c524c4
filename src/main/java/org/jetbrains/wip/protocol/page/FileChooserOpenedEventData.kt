/*
 * Typed view of the "Page.fileChooserOpened" event payload, whose only field is the chooser Mode.
 * The companion TYPE maps that event name to a read that passes parsing to ProtocolResponseReader.
 */
package org.jetbrains.wip.protocol.page

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface FileChooserOpenedEventData {
  fun mode(): Mode

  companion object TYPE  : EventType<FileChooserOpenedEventData, ProtocolResponseReader>("Page.fileChooserOpened"){
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): FileChooserOpenedEventData = protocolReader.readPageFileChooserOpenedEventData(reader)

  }

  enum class Mode {
    SELECT_SINGLE, SELECT_MULTIPLE, NO_ENUM_CONST
  }
}
