// Stand-in for the IDE's protocol event registry: dispatches an incoming event to the handlers of its method.
package org.jetbrains.jsonProtocol

import org.jetbrains.io.JsonReaderEx
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

abstract class EventType<T, R>(val methodName: String) {
  abstract fun read(protocolReader: R, reader: JsonReaderEx): T
}

class EventMap<R>(private val protocolReader: R) {
  private val handlers = ConcurrentHashMap<String, MutableList<(String) -> Unit>>()

  fun <T> add(type: EventType<T, R>, handler: (T) -> Unit) {
    handlers.getOrPut(type.methodName) { CopyOnWriteArrayList() }.add { handler(type.read(protocolReader, JsonReaderEx(it))) }
  }

  fun handleEvent(method: String, params: String) {
    handlers[method]?.forEach { it(params) }
  }
}
