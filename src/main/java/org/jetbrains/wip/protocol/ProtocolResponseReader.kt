/*
 * Reads protocol JSON as typed values. The event readers parse the stream and call read, which
 * dispatches on the target type: lists element by element, concrete classes through Gson, enums by
 * name, and interfaces as dynamic proxies that keep the JsonElement and look a field up on each
 * call.
 */
package org.jetbrains.wip.protocol

import com.google.gson.JsonElement
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.jetbrains.io.JsonReaderEx
import org.jetbrains.wip.protocol.network.LoadingFailedEventData
import org.jetbrains.wip.protocol.network.RequestWillBeSentEventData
import org.jetbrains.wip.protocol.network.ResponseReceivedEventData
import org.jetbrains.wip.protocol.page.*
import org.jetbrains.wip.protocol.runtime.BindingCalledEventData
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.lang.reflect.Type

/** Reads protocol JSON into the protocol interfaces: each member returns the field of its name. */
object ProtocolResponseReader {
  fun readPageCompilationCacheProducedEventData(reader: JsonReaderEx): CompilationCacheProducedEventData = read(reader)
  fun readPageDownloadWillBeginEventData(reader: JsonReaderEx): DownloadWillBeginEventData = read(reader)
  fun readPageFileChooserOpenedEventData(reader: JsonReaderEx): FileChooserOpenedEventData = read(reader)
  fun readPageFrameRequestedNavigationEventData(reader: JsonReaderEx): FrameRequestedNavigationEventData = read(reader)
  fun readPageJavascriptDialogOpeningEventData(reader: JsonReaderEx): JavascriptDialogOpeningEventData = read(reader)
  fun readPageNavigatedWithinDocumentEventData(reader: JsonReaderEx): NavigatedWithinDocumentEventData = read(reader)
  fun readPageFrameDetachedEventData(reader: JsonReaderEx): FrameDetachedEventData = read(reader)
  fun readPageFrameNavigatedEventData(reader: JsonReaderEx): FrameNavigatedEventData = read(reader)
  fun readRuntimeBindingCalledEventData(reader: JsonReaderEx): BindingCalledEventData = read(reader)
  fun readNetworkRequestWillBeSentEventData(reader: JsonReaderEx): RequestWillBeSentEventData = read(reader)
  fun readNetworkLoadingFailedEventData(reader: JsonReaderEx): LoadingFailedEventData = read(reader)
  fun readNetworkResponseReceivedEventData(reader: JsonReaderEx): ResponseReceivedEventData = read(reader)

  private inline fun <reified T> read(reader: JsonReaderEx) = read(T::class.java, JsonParser.parseReader(reader)) as T

  /**
   * A proxy method name maps to a field, e.g. getHasBrowserHandler to hasBrowserHandler and url()
   * to url, and the value is read by the method's return type, so Int and Boolean go through Gson.
   */
  fun read(type: Type, json: JsonElement?): Any? = when {
    // An absent or JSON null field reads as null for every type.
    json == null || json.isJsonNull -> null
    // Any generic type is read as a list of its first type argument.
    type is ParameterizedType -> json.asJsonArray.map { read(type.actualTypeArguments[0], it) }
    !(type as Class<*>).isInterface && !type.isEnum -> Gson().fromJson(json, type)
    type.isEnum -> {
      // Inserts underscores at lower-to-upper steps and upper-cases, e.g. formSubmissionGet gives
      // FORM_SUBMISSION_GET and beforeunload gives BEFOREUNLOAD.
      val name = json.asString.replace(Regex("([a-z])([A-Z])"), "$1_$2").uppercase()
      // Names with no matching constant fall back to NO_ENUM_CONST.
      type.enumConstants.firstOrNull { (it as Enum<*>).name == name } ?: type.enumConstants.first { (it as Enum<*>).name == "NO_ENUM_CONST" }
    }
    else -> Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
      read(method.genericReturnType, json.asJsonObject[method.name.removePrefix("get").replaceFirstChar { it.lowercase() }])
    }
  }
}
