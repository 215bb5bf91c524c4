/*
 * Tracks in-flight network requests by request id from protocol events, so a later lookup can find
 * which frame, loader and initiator issued a request and whether it failed. The handlers
 * registered in init fill and prune one concurrent map. An entry is added when a request is about
 * to be sent and marked on failure. It is dropped once a response with headers, mime type and
 * status arrives, when its frame detaches, or when its frame navigates to another loader.
 * retrieveRequest removes the entry it returns, so each request can be fetched at most once.
 */
package org.jetbrains.wip

import org.jetbrains.jsonProtocol.EventMap
import org.jetbrains.wip.protocol.ProtocolResponseReader
import org.jetbrains.wip.protocol.network.Enable
import org.jetbrains.wip.protocol.network.LoadingFailedEventData
import org.jetbrains.wip.protocol.network.RequestWillBeSentEventData
import org.jetbrains.wip.protocol.network.ResponseReceivedEventData
import org.jetbrains.wip.protocol.page.FrameDetachedEventData
import org.jetbrains.wip.protocol.page.FrameNavigatedEventData
import java.util.concurrent.ConcurrentHashMap

class WipNetworkManager(eventMap: EventMap<ProtocolResponseReader>) {
  private val idToRequest = ConcurrentHashMap<String, RequestInfo>()

  init {
    eventMap.add(RequestWillBeSentEventData.TYPE) { idToRequest.put(it.requestId(), RequestInfo(it.frameId, it.request(), it.initiator(), it.loaderId())) }
    eventMap.add(LoadingFailedEventData.TYPE) {
      val request = idToRequest.get(it.requestId())
      // Failures for ids not in the map are ignored.
      if (request != null) {
        request.failed = true
        request.failDescription = it.errorText()
      }
    }
    eventMap.add(ResponseReceivedEventData.TYPE) {
      val response = it.response()
      // a response with headers, a mime type and a status is no longer tracked
      if (!response.headers().isEmpty() && !response.mimeType().isEmpty() && response.status != 0) {
        idToRequest.remove(it.requestId())
      }
    }
    eventMap.add(FrameDetachedEventData.TYPE) {
      val frameId = it.frameId()
      val iterator = idToRequest.values.iterator()
      while (iterator.hasNext()) {
        if (iterator.next().frameId == frameId) {
          iterator.remove()
        }
      }
    }
    eventMap.add(FrameNavigatedEventData.TYPE) {
      val frameId = it.frame().id()
      val loaderId = it.frame().loaderId()
      val iterator = idToRequest.values.iterator()
      while (iterator.hasNext()) {
        val next = iterator.next()
        // Requests from the frame's current loader stay; only those from an older loader are
        // dropped.
        if (next.frameId == frameId && next.loaderId != loaderId) {
          iterator.remove()
        }
      }
    }
  }

  fun enable(commandProcessor: WipCommandProcessor) = commandProcessor.send(Enable())

  /**
   * A null or empty id yields null without touching the map.
   */
  fun retrieveRequest(requestId: String?): RequestInfo? = if (requestId.isNullOrEmpty()) null else idToRequest.remove(requestId)
}
