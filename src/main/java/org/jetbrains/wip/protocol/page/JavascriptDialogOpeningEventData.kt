package org.jetbrains.wip.protocol.page

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface JavascriptDialogOpeningEventData {
  /**
   * Frame url.
   */
  fun url(): String

  /**
   * Message that will be displayed by the dialog.
   */
  fun message(): String

  /**
   * Dialog type.
   */
  fun type(): DialogType

  /**
   * True iff browser is capable showing or acting on the given dialog. When browser has no
   * dialog handler for given target, calling alert while Page domain is engaged will stall
   * the page execution. Execution can be resumed via calling Page.handleJavaScriptDialog.
   */
  val hasBrowserHandler: Boolean

  /**
   * Default dialog prompt.
   */
  val defaultPrompt: String?
  companion object TYPE  : EventType<JavascriptDialogOpeningEventData, ProtocolResponseReader>("Page.javascriptDialogOpening"){
    // defaultPrompt is the only nullable field here, so callers must handle its absence; read
    // forwards to readPageJavascriptDialogOpeningEventData.
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): JavascriptDialogOpeningEventData = protocolReader.readPageJavascriptDialogOpeningEventData(reader)

  }
}
