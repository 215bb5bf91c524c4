// Stand-in for the IDE's value presentation.
package com.intellij.xdebugger.frame.presentation

abstract class XValuePresentation {
  abstract fun renderValue(renderer: XValueTextRenderer)

  /**
   * Unlike the IDE's renderer, has no renderStringValue or renderNumericValue.
   */
  interface XValueTextRenderer {
    fun renderValue(value: String)
    fun renderComment(comment: String)
    fun renderSpecialSymbol(symbol: String)
  }
}
