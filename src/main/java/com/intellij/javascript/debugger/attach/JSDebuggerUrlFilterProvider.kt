/*
 * Supplies the two console filters each project gets: one for debuggable http URLs and one for ws
 * debugger URLs. The scope argument is not used.
 */
package com.intellij.javascript.debugger.attach

import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.UrlFilter
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope

class JSDebuggerUrlFilterProvider : UrlFilter.UrlFilterProvider() {
  override fun getDefaultFilters(project: Project, scope: GlobalSearchScope): Array<Filter> {
    return arrayOf(JSDebuggerUrlFilter(project), JSDebuggerWsUrlFilter(project))
  }
}
