/*
 * Page-domain enums and event shapes for the proxy reader; each TYPE pairs a method name with its
 * reader.
 */
package org.jetbrains.wip.protocol.page

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

enum class ClientNavigationReason {
  ANCHOR_CLICK, FORM_SUBMISSION_GET, FORM_SUBMISSION_POST, HTTP_HEADER_REFRESH, INITIAL_FRAME_NAVIGATION, META_TAG_REFRESH,
  /**
   * NO_ENUM_CONST takes any reason string not listed here, so unlisted values still read.
   */
  OTHER, PAGE_BLOCK_INTERSTITIAL, RELOAD, SCRIPT_INITIATED, NO_ENUM_CONST
}

enum class DialogType {
  /**
   * beforeunload has no inner capital, so it reads as BEFOREUNLOAD without underscores.
   */
  ALERT, CONFIRM, PROMPT, BEFOREUNLOAD, NO_ENUM_CONST
}

interface FrameValue {
  fun id(): String

  fun loaderId(): String
}

interface FrameDetachedEventData {
  fun frameId(): String
  companion object TYPE : EventType<FrameDetachedEventData, ProtocolResponseReader>("Page.frameDetached") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx) = protocolReader.readPageFrameDetachedEventData(reader)
  }
}

interface FrameNavigatedEventData {
  fun frame(): FrameValue
  companion object TYPE : EventType<FrameNavigatedEventData, ProtocolResponseReader>("Page.frameNavigated") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx) = protocolReader.readPageFrameNavigatedEventData(reader)
  }
}
