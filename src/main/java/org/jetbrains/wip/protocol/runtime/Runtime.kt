/*
 * Shapes of remote objects and their previews; preview is null for an object reply without one.
 */
package org.jetbrains.wip.protocol.runtime

interface RemoteObjectValue {
  val subtype: String?

  val preview: ObjectPreviewValue?
}

interface ObjectPreviewValue {
  val description: String?

  fun properties(): List<PropertyPreviewValue>

  val overflow: Boolean
}

interface PropertyPreviewValue {
  fun type(): String

  val value: String?
}
