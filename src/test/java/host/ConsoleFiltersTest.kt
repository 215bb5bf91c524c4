/*
 * Drives a console host with typed commands and compares what it prints: which URLs get links,
 * what plain and Ctrl+Shift clicks do, how debug configurations are created and reused, and where
 * the WebSocket link lands.
 */
package host

import com.intellij.execution.RunManager
import com.intellij.execution.impl.RunManagerImpl
import com.intellij.javascript.debugger.attach.JSDebuggerUrlFilterProvider
import com.intellij.javascript.debugger.execution.JavaScriptDebugConfiguration
import com.intellij.javascript.debugger.execution.JavascriptDebugConfigurationType
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope
import org.junit.Assert.*
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.PrintStream

class ConsoleFiltersTest {
  private val host = ConsoleHost()

  /**
   * Points System.out at a fresh buffer, so each call returns only the output of its own commands.
   */
  private fun type(vararg input: String): String {
    val out = ByteArrayOutputStream()
    System.setOut(PrintStream(out))
    input.forEach(host::type)
    return out.toString()
  }

  @Test
  fun linksLocalHttpUrlsOnly() {
    // Only the local http URL gets a numbered link; the https and non-local lines are echoed
    // unchanged.
    assertEquals("Server running at http://localhost:3000/\n  [1] http://localhost:3000/\nSee https://example.org/\nGo to http://example.org/\n",
                 type("Server running at http://localhost:3000/", "See https://example.org/", "Go to http://example.org/"))
    // Output is discarded; this adds link 2, which ends at the space after the query, and link 3.
    type("http://example.org/?next=http://localhost:3000 or http://127.0.0.1:8080/app")
    // Debugging a URL that only contains localhost after another host opens it in the browser.
    assertEquals("[browser] opening http://example.org/?next=http://localhost:3000\n", type("debug 2"))
    assertEquals("[run] '127.0.0.1:8080/app' with Debug\n", type("debug 3"))
  }

  @Test
  fun plainClickOpensUrlAndNotifiesUntilDontShow() {
    type("Server running at http://localhost:3000/")
    val notified = "[balloon] Ctrl+Shift+Click the URL to debug it in the IDE. <a href=\"\">Don't show</a>\n[browser] opening http://localhost:3000/\n"
    assertEquals(notified, type("click 1"))
    // The earlier balloon is hidden before the same one shows again.
    assertEquals("[balloon hidden]\n$notified", type("click 1"))
    assertEquals("[balloon hidden]\n", type("dontshow"))
    assertEquals("[browser] opening http://localhost:3000/\n", type("click 1"))
  }

  @Test
  fun ctrlShiftClickRunsDebugConfiguration() {
    type("Server running at http://localhost:3000/")
    assertEquals("[run] 'localhost:3000/' with Debug\n", type("debug 1"))
    val runManager = RunManager.getInstance(host.project) as RunManagerImpl
    val type = JavascriptDebugConfigurationType.getTypeInstance()
    val created = runManager.getConfigurationSettingsList(type).single()
    assertTrue(created.isTemporary)
    assertSame(created, runManager.selectedConfiguration)
    assertEquals("http://localhost:3000/", (created.configuration as JavaScriptDebugConfiguration).uri)
    // Debugging the same URL again reuses that configuration rather than adding one.
    assertEquals("[run] 'localhost:3000/' with Debug\n", type("debug 1"))
    val second = runManager.createConfiguration("Second", type)
    (second.configuration as JavaScriptDebugConfiguration).uri = "http://localhost:3000/"
    runManager.addConfiguration(second)
    // With two configurations for the URI, a popup lists them, and pick 2 runs the second.
    assertEquals("[popup] 1. localhost:3000/\n[popup] 2. Second\n", type("debug 1"))
    assertEquals("[run] 'Second' with Debug\n", type("pick 2"))
  }

  @Test
  fun wsLinkCoversTheUrlOfAnUnindentedLine() {
    val filter = JSDebuggerUrlFilterProvider().getDefaultFilters(Project(), GlobalSearchScope())[1]
    val line = "Debugger listening on ws://127.0.0.1:9229/abcdefg\n"
    val link = filter.applyFilter(line, 100)!!.resultItems.single()
    // The 50-character line ends at offset 100, so it starts at 50; the URL follows 22 characters
    // of prefix, giving 72, and is 27 long, giving 99.
    assertEquals(72 to 99, link.highlightStartOffset to link.highlightEndOffset)
    assertNull(filter.applyFilter("  $line", 102))
  }
}
