/*
 * Renders an array remote object from the preview the runtime sent with it, so the node shows its
 * elements without loading them. The presentation writes the description, then the previewed
 * properties inside brackets separated by a comma and line break, and an ellipsis comment when the
 * preview was cut short.
 */
package org.jetbrains.wip

import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import com.intellij.xdebugger.frame.presentation.XValuePresentation.XValueTextRenderer
import org.jetbrains.debugger.PresentationProvider
import org.jetbrains.debugger.values.ValueType
import org.jetbrains.wip.protocol.runtime.ObjectPreviewValue
import org.jetbrains.wip.protocol.runtime.RemoteObjectValue
import javax.swing.Icon

internal open class WipArray(valueData: RemoteObjectValue, valueLoader: WipValueManager) : WipObject(ValueType.ARRAY, valueData, valueLoader), PresentationProvider {
  override fun computePresentation(node: XValueNode, icon: Icon): Boolean {
    val preview = valueData.preview
    if (preview == null) {
      // False tells the caller that no presentation was set here.
      return false
    }

    // The last argument marks the node as having children, so it can still be expanded.
    node.setPresentation(icon, object : XValuePresentation() {
      override fun renderValue(renderer: XValueTextRenderer) {
        renderValue(preview, renderer)
      }
    }, true)
    return true
  }

  private fun renderValue(preview: ObjectPreviewValue, renderer: XValueTextRenderer) {
    preview.description?.let { renderer.renderComment(it) }
    renderer.renderSpecialSymbol(" [")
    // Separators go only between properties, so two properties get exactly one.
    var isFirst = true
    for (property in preview.properties()) {
      if (isFirst) {
        isFirst = false
      }
      else {
        renderer.renderSpecialSymbol(",\n")
      }
      renderProperty(property, renderer)
    }

    // Overflow means some properties did not fit into the preview, so the list shown is
    // incomplete.
    if (preview.overflow) {
      renderer.renderComment(",\n...")
    }
    renderer.renderSpecialSymbol("]")
  }
}
