// Stand-ins for the IDE's browser launcher (prints the URL it would open), message bundle and event queue
// (the input event being handled, set by the host on a click).
package com.intellij.ide

import java.awt.AWTEvent

object BrowserUtil {
  fun browse(url: String) = println("[browser] opening $url")
}

object IdeBundle {
  fun message(key: String) = mapOf("label.dont.show" to "Don't show").getValue(key)
}

object IdeEventQueue {
  var trueCurrentEvent: AWTEvent? = null

  fun getInstance() = this
}
