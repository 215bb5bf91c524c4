package org.jetbrains.wip.protocol.page

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface FrameRequestedNavigationEventData {
  /**
   * Id of the frame that is being navigated.
   */
  fun frameId(): String

  /**
   * The reason for the navigation.
   */
  fun reason(): ClientNavigationReason

  /**
   * The destination URL for the requested navigation.
   */
  fun url(): String
  /**
   * The string is the protocol event name this TYPE stands for; frameId, reason and url are all
   * read through ProtocolResponseReader.
   */
  companion object TYPE  : EventType<FrameRequestedNavigationEventData, ProtocolResponseReader>("Page.frameRequestedNavigation"){
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): FrameRequestedNavigationEventData = protocolReader.readPageFrameRequestedNavigationEventData(reader)

  }
}
