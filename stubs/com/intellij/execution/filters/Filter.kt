// Stand-in for the IDE's console filter API; UrlFilter links every http(s) URL of a line, opening it in the browser.
package com.intellij.execution.filters

import com.intellij.ide.BrowserUtil
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope

interface Filter {
  fun applyFilter(line: String, entireLength: Int): Result?

  class ResultItem(val highlightStartOffset: Int, val highlightEndOffset: Int, val hyperlinkInfo: HyperlinkInfo)

  open class Result(val resultItems: List<ResultItem>) {
    constructor(start: Int, end: Int, info: HyperlinkInfo) : this(listOf(ResultItem(start, end, info)))
  }
}

interface HyperlinkInfo {
  fun navigate(project: Project?)
}

open class UrlFilter(project: Project?) : Filter {
  override fun applyFilter(line: String, entireLength: Int): Filter.Result? {
    val lineStart = entireLength - line.length
    val items = URL.findAll(line).map {
      val url = it.value.trimEnd('.', ',', ';', ':', '!', '?', ')', '\'', '"')
      Filter.ResultItem(lineStart + it.range.first, lineStart + it.range.first + url.length, buildHyperlinkInfo(url))
    }.toList()
    return if (items.isEmpty()) null else Filter.Result(items)
  }

  open fun buildHyperlinkInfo(url: String): HyperlinkInfo = object : HyperlinkInfo {
    override fun navigate(project: Project?) = BrowserUtil.browse(url)
  }

  abstract class UrlFilterProvider {
    abstract fun getDefaultFilters(project: Project, scope: GlobalSearchScope): Array<Filter>
  }

  private companion object {
    /**
     * Matches only http and https, whereas the IDE's UrlFilter also links other schemes such as
     * ftp.
     */
    val URL = Regex("https?://[^\\s\"'<>]+")
  }
}
