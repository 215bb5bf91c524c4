/*
 * Connects to a debug target and delivers a WipVm through the vm promise. open fetches the page
 * list from /json over HTTP, then processPageConnections picks a page, and connectDebugger opens a
 * WebSocket to that page's URL. Every channel comes from connect on one shared event loop, with an
 * HTTP codec and aggregator ahead of the given handlers. The promise resolves when the WebSocket
 * handshake completes and fails on a connect error or when no page qualifies.
 */
package com.jetbrains.debugger.wip

import com.google.gson.JsonParser
import io.netty.bootstrap.Bootstrap
import io.netty.channel.*
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.nio.NioSocketChannel
import io.netty.handler.codec.http.*
import io.netty.handler.codec.http.websocketx.*
import io.netty.util.concurrent.DefaultThreadFactory
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.debugger.MessagingLogger
import org.jetbrains.wip.WipVm
import java.net.InetSocketAddress
import java.net.URI

class PageConnection(val webSocketDebuggerUrl: String?)

open class WipRemoteVmConnection {
  val vm = AsyncPromise<WipVm>()

  /** Reads the page list at `http://address/json` and connects one of the pages. */
  open fun open(address: InetSocketAddress) {
    connect(address, vm, object : SimpleChannelInboundHandler<FullHttpResponse>() {
      override fun channelActive(context: ChannelHandlerContext) {
        val request = DefaultFullHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.GET, "/json")
        request.headers().set(HttpHeaderNames.HOST, "${address.hostString}:${address.port}")
        context.writeAndFlush(request)
      }

      override fun channelRead0(context: ChannelHandlerContext, response: FullHttpResponse) {
        // Each array entry becomes a page; an entry without webSocketDebuggerUrl keeps a null URL,
        // which processPageConnections passes over.
        val pages = JsonParser.parseString(response.content().toString(Charsets.UTF_8)).asJsonArray
          .map { PageConnection(it.asJsonObject["webSocketDebuggerUrl"]?.asString) }.toMutableList()
        context.close()
        if (!processPageConnections(context, null, pages, vm)) {
          vm.setError("No page to debug at $address")
        }
      }
    })
  }

  /** Connects the first page that has a debugger URL; false when there is none. */
  protected open fun processPageConnections(context: ChannelHandlerContext,
                                            debugMessageQueue: MessagingLogger?,
                                            pageConnections: MutableList<PageConnection>,
                                            result: AsyncPromise<WipVm>): Boolean {
    val page = pageConnections.firstOrNull { it.webSocketDebuggerUrl != null } ?: return false
    connectDebugger(page, context, result, debugMessageQueue)
    return true
  }

  protected fun connectDebugger(page: PageConnection, context: ChannelHandlerContext, result: AsyncPromise<WipVm>,
                                debugMessageQueue: MessagingLogger?) {
    // The URL is non-null here because processPageConnections passes only a page that has one; the
    // socket address comes from its host and port.
    val uri = URI(page.webSocketDebuggerUrl!!)
    connectWebSocket(uri, InetSocketAddress(uri.host, uri.port), result)
  }

  protected fun connectWebSocket(uri: URI, address: InetSocketAddress, result: AsyncPromise<WipVm>) {
    // No Origin header is sent, and frames may carry up to 1 shl 26 = 67,108,864 bytes, the same
    // cap the HTTP aggregator uses.
    val config = WebSocketClientProtocolConfig.newBuilder().webSocketUri(uri).generateOriginHeader(false)
      .maxFramePayloadLength(1 shl 26).build()
    connect(address, result, WebSocketClientProtocolHandler(config), object : SimpleChannelInboundHandler<TextWebSocketFrame>() {
      override fun userEventTriggered(context: ChannelHandlerContext, event: Any) {
        if (event == WebSocketClientProtocolHandler.ClientHandshakeStateEvent.HANDSHAKE_COMPLETE) {
          result.setResult(WipVm(context.channel()))
        }
      }

      override fun channelRead0(context: ChannelHandlerContext, frame: TextWebSocketFrame) {
        // Frames come after the handshake event, so the promise already holds the VM.
        result.get().commandProcessor.messageReceived(frame.text())
      }
    })
  }

  private fun connect(address: InetSocketAddress, result: AsyncPromise<WipVm>, vararg handlers: ChannelHandler) {
    Bootstrap().group(eventLoopGroup).channel(NioSocketChannel::class.java).handler(object : ChannelInitializer<Channel>() {
      override fun initChannel(channel: Channel) {
        channel.pipeline().addLast(HttpClientCodec(), HttpObjectAggregator(1 shl 26), *handlers)
      }
    }).connect(address).addListener(ChannelFutureListener {
      if (!it.isSuccess) {
        // Only a failed connect is reported here; the cause's text becomes the error.
        result.setError(it.cause().toString())
      }
    })
  }

  private companion object {
    /**
     * One daemon thread named from wip serves all connections, so it does not keep the JVM alive.
     */
    val eventLoopGroup = NioEventLoopGroup(1, DefaultThreadFactory("wip", true))
  }
}

class WipWebSocketConnection(private val url: String, isNode: Boolean) : WipRemoteVmConnection() {
  override fun open(address: InetSocketAddress) = connectWebSocket(URI(url), address, vm)
}
