// Stand-in for the IDE's OS information.
package com.intellij.openapi.util

object SystemInfo {
  val isMac = System.getProperty("os.name").startsWith("Mac")
}
