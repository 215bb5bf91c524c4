/*
 * Network-domain command and event shapes. Each event interface is filled by the
 * ProtocolResponseReader proxy, so a member returns the JSON field of its own name. Each TYPE
 * companion pairs a protocol method name with a reader method, which lets the event map turn a
 * named message into that interface.
 */
package org.jetbrains.wip.protocol.network

import com.google.gson.JsonObject
import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader
import org.jetbrains.wip.protocol.Request

class Enable : Request("Network.enable")

interface RequestValue

interface InitiatorValue

interface ResponseValue {
  /**
   * Read through Gson as the raw JsonObject, e.g. {"a":"b"}.
   */
  fun headers(): JsonObject

  fun mimeType(): String

  val status: Int
}

interface RequestWillBeSentEventData {
  fun requestId(): String

  fun loaderId(): String

  fun request(): RequestValue

  fun initiator(): InitiatorValue

  /**
   * Nullable: a message with no frameId reads as null.
   */
  val frameId: String?
  companion object TYPE : EventType<RequestWillBeSentEventData, ProtocolResponseReader>("Network.requestWillBeSent") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx) = protocolReader.readNetworkRequestWillBeSentEventData(reader)
  }
}

interface LoadingFailedEventData {
  fun requestId(): String

  fun errorText(): String
  companion object TYPE : EventType<LoadingFailedEventData, ProtocolResponseReader>("Network.loadingFailed") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx) = protocolReader.readNetworkLoadingFailedEventData(reader)
  }
}

interface ResponseReceivedEventData {
  fun requestId(): String

  fun response(): ResponseValue
  companion object TYPE : EventType<ResponseReceivedEventData, ProtocolResponseReader>("Network.responseReceived") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx) = protocolReader.readNetworkResponseReceivedEventData(reader)
  }
}
