/*
 * Matches protocol replies to commands by id: send numbers each request, stores a promise under
 * that number and writes the message as one text frame; messageReceived completes that promise
 * from the reply, or passes a message with no id to the event map as an event.
 */
package org.jetbrains.wip

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.netty.channel.Channel
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.jsonProtocol.EventMap
import org.jetbrains.wip.protocol.ProtocolResponseReader
import org.jetbrains.wip.protocol.Request
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class WipCommandProcessor(private val channel: Channel, private val eventMap: EventMap<ProtocolResponseReader>) {
  private val lastId = AtomicInteger()
  private val callbacks = ConcurrentHashMap<Int, AsyncPromise<JsonObject>>()

  fun send(request: Request): Promise<JsonObject> {
    // Ids start at 1 and are unique across threads.
    val id = lastId.incrementAndGet()
    val promise = AsyncPromise<JsonObject>()
    callbacks[id] = promise
    val message = JsonObject()
    message.addProperty("id", id)
    message.addProperty("method", request.method)
    message.add("params", request.params)
    channel.writeAndFlush(TextWebSocketFrame(message.toString()))
    return promise
  }

  fun messageReceived(text: String) {
    val message = JsonParser.parseString(text).asJsonObject
    val id = message["id"]
    if (id == null) {
      // An event without params is handed over as {}.
      eventMap.handleEvent(message["method"].asString, message["params"]?.toString() ?: "{}")
      return
    }
    // A reply whose id has no waiting promise, for instance one already answered, is dropped.
    val promise = callbacks.remove(id.asInt) ?: return
    val error = message["error"]
    if (error == null) promise.setResult(message["result"].asJsonObject) else promise.setError(error.toString())
  }
}
