// Stand-in for the IDE's popup anchor.
package com.intellij.ui.awt

import java.awt.event.MouseEvent

class RelativePoint(val event: MouseEvent)
