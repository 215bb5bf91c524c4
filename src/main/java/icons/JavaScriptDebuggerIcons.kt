/*
 * Holds one Icon constant, an ImageIcon created with no arguments.
 */
package icons

import javax.swing.Icon
import javax.swing.ImageIcon

object JavaScriptDebuggerIcons {
  // A blank placeholder.
  val JavaScript_remote_debug_configuration: Icon = ImageIcon()
}
