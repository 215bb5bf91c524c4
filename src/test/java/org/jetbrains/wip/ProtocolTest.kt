/*
 * Tests protocol reading with no real target: the VM writes into an EmbeddedChannel, which holds
 * outbound frames, and hand-written JSON messages are fed to messageReceived, so events, network
 * tracking and array previews are checked directly.
 */
package org.jetbrains.wip

import com.google.gson.JsonParser
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import io.netty.channel.embedded.EmbeddedChannel
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader
import org.jetbrains.wip.protocol.page.*
import org.jetbrains.wip.protocol.runtime.BindingCalledEventData
import org.jetbrains.wip.protocol.runtime.RemoteObjectValue
import org.junit.Assert.*
import org.junit.Test
import javax.swing.Icon
import javax.swing.ImageIcon

class ProtocolTest {
  private val vm = WipVm(EmbeddedChannel())

  /**
   * No id in the message, so it takes the event path.
   */
  private fun event(method: String, params: String) = vm.commandProcessor.messageReceived("""{"method":"$method","params":$params}""")

  @Test
  fun readsEventsIntoTheirTypes() {
    val read = ArrayList<Any?>()
    // One shared params object serves every event, since each proxy reads only the fields its
    // members ask for.
    val params = """{"url":"u","data":"d","frameId":"F","mode":"selectMultiple","reason":"formSubmissionGet","message":"m","type":"prompt",
      "hasBrowserHandler":true,"defaultPrompt":"x","name":"n","payload":"p","executionContextId":3}"""
    // Registers a listener and sends one event at once, so read fills in registration order.
    fun <T> on(type: EventType<T, ProtocolResponseReader>, values: (T) -> Any?) {
      vm.eventMap.add(type) { read.add(values(it)) }
      event(type.methodName, params)
    }
    on(CompilationCacheProducedEventData.TYPE) { listOf(it.url(), it.data()) }
    on(DownloadWillBeginEventData.TYPE) { listOf(it.frameId(), it.url()) }
    on(FileChooserOpenedEventData.TYPE) { it.mode() }
    on(FrameRequestedNavigationEventData.TYPE) { listOf(it.frameId(), it.reason(), it.url()) }
    on(JavascriptDialogOpeningEventData.TYPE) { listOf(it.url(), it.message(), it.type(), it.hasBrowserHandler, it.defaultPrompt) }
    on(NavigatedWithinDocumentEventData.TYPE) { listOf(it.frameId(), it.url()) }
    on(BindingCalledEventData.TYPE) { listOf(it.name(), it.payload(), it.executionContextId) }
    // These reuse listeners already added: selectNone matches no Mode constant and reads as
    // NO_ENUM_CONST.
    event("Page.fileChooserOpened", """{"mode":"selectNone"}""")
    // No defaultPrompt field, so that member gives null.
    event("Page.javascriptDialogOpening", """{"url":"u","message":"m","type":"beforeunload","hasBrowserHandler":false}""")
    assertEquals(listOf(listOf("u", "d"), listOf("F", "u"), FileChooserOpenedEventData.Mode.SELECT_MULTIPLE, listOf("F", ClientNavigationReason.FORM_SUBMISSION_GET, "u"),
                        listOf("u", "m", DialogType.PROMPT, true, "x"), listOf("F", "u"), listOf("n", "p", 3), FileChooserOpenedEventData.Mode.NO_ENUM_CONST,
                        listOf("u", "m", DialogType.BEFOREUNLOAD, false, null)), read)
  }

  @Test
  fun tracksNetworkRequests() {
    // split("") on "3FB" gives "", "3", "F", "B", so drop(1) leaves the request id, frame id and
    // loader id.
    for ((id, frame, loader) in listOf("1FA", "2FA", "3FB", "4GA", "5FA").map { it.split("").drop(1) }) {
      event("Network.requestWillBeSent", """{"requestId":"$id","frameId":"$frame","loaderId":"$loader","request":{},"initiator":{}}""")
    }
    event("Network.loadingFailed", """{"requestId":"1","errorText":"net::ERR_CONNECTION_REFUSED"}""")
    event("Network.responseReceived", """{"requestId":"2","response":{"headers":{"a":"b"},"mimeType":"text/html","status":200}}""")
    event("Network.responseReceived", """{"requestId":"5","response":{"headers":{},"mimeType":"text/html","status":200}}""")
    event("Page.frameNavigated", """{"frame":{"id":"F","loaderId":"A"}}""")
    event("Page.frameDetached", """{"frameId":"G"}""")
    // retrieveRequest removes what it returns, as the repeated lookup of 5 below shows.
    val failed = vm.networkManager.retrieveRequest("1")!!
    // loadingFailed set both failure fields from errorText.
    assertEquals(true to "net::ERR_CONNECTION_REFUSED", failed.failed to failed.failDescription)
    // After the events, only request 5 (frame F, loader A) is still held; the empty id matches
    // nothing.
    assertEquals(listOf(null, null, null, null, "A", null, null),
                 listOf("1", "2", "3", "4", "5", "5", "").map { vm.networkManager.retrieveRequest(it)?.loaderId })
  }

  @Test
  fun previewsArrays() {
    // Reads the JSON through the proxy reader, builds the value and returns computePresentation's
    // flag with the text it rendered.
    fun present(json: String): Pair<Boolean, String> {
      val value = vm.valueManager.createValue(ProtocolResponseReader.read(RemoteObjectValue::class.java, JsonParser.parseString(json)) as RemoteObjectValue)
      val text = StringBuilder()
      // Renders values, comments and special symbols alike into one string.
      val renderer = object : XValuePresentation.XValueTextRenderer {
        override fun renderValue(value: String) { text.append(value) }
        override fun renderComment(comment: String) = renderValue(comment)
        override fun renderSpecialSymbol(symbol: String) = renderValue(symbol)
      }
      val node = object : XValueNode {
        // Renders the presentation at once into the collecting renderer.
        override fun setPresentation(icon: Icon?, presentation: XValuePresentation, hasChildren: Boolean) = presentation.renderValue(renderer)
      }
      return (value as WipArray).computePresentation(node, ImageIcon()) to text.toString()
    }
    fun array(preview: String) = """{"type":"object","subtype":"array","description":"Array(3)"$preview}"""
    val items = """[{"name":"0","type":"number","value":"1"},{"name":"1","type":"string","value":"two"},{"name":"2","type":"object","value":"Object"}]"""
    // Items are joined by a comma and newline, and only the string gets quotes.
    assertEquals(true to "Array(3) [1,\n\"two\",\nObject]",
                 present(array(""","preview":{"description":"Array(3)","overflow":false,"properties":$items}""")))
    // overflow adds ..., and the text uses the preview's description Array(300), not the outer
    // Array(3).
    assertEquals(true to "Array(300) [1,\n\"two\",\nObject,\n...]",
                 present(array(""","preview":{"description":"Array(300)","overflow":true,"properties":$items}""")))
    // Without a preview nothing is rendered and the flag is false.
    assertEquals(false to "", present(array("")))
  }
}
