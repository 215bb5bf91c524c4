// Stand-in for the IDE's debugger tree node.
package com.intellij.xdebugger.frame

import com.intellij.xdebugger.frame.presentation.XValuePresentation
import javax.swing.Icon

interface XValueNode {
  fun setPresentation(icon: Icon?, presentation: XValuePresentation, hasChildren: Boolean)
}
