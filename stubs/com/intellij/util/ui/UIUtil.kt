// Stand-in for the IDE's UI utilities: the menu shortcut key is Meta on macOS, Ctrl elsewhere.
package com.intellij.util.ui

import com.intellij.openapi.util.SystemInfo
import java.awt.event.InputEvent

object UIUtil {
  fun isControlKeyDown(event: InputEvent) = if (SystemInfo.isMac) event.isMetaDown else event.isControlDown
}
