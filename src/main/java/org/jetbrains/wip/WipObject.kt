/*
 * Builds debugger values from remote objects, an array subtype giving WipArray and anything else a
 * plain object, and renders one preview property.
 */
package org.jetbrains.wip

import com.intellij.xdebugger.frame.presentation.XValuePresentation.XValueTextRenderer
import org.jetbrains.debugger.values.ValueType
import org.jetbrains.wip.protocol.runtime.PropertyPreviewValue
import org.jetbrains.wip.protocol.runtime.RemoteObjectValue

open class WipObject(type: ValueType, val valueData: RemoteObjectValue, valueLoader: WipValueManager)

class WipValueManager(vm: WipVm) {
  fun createValue(valueData: RemoteObjectValue): WipObject =
    if (valueData.subtype == "array") WipArray(valueData, this) else WipObject(ValueType.OBJECT, valueData, this)
}

/**
 * Strings are quoted, e.g. two renders as "two"; a property without a value shows its type
 * instead.
 */
internal fun renderProperty(property: PropertyPreviewValue, renderer: XValueTextRenderer) =
  renderer.renderValue(if (property.type() == "string") "\"${property.value}\"" else property.value ?: property.type())
