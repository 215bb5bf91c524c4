// The console host, a stand-in for the IDE's run console: feeds a command's output and typed lines through
// the filters of plugin.xml's providers and lists the links. Commands: click N, debug N, dontshow, pick N.
package host

import com.intellij.execution.compound.ListPopup
import com.intellij.execution.filters.HyperlinkInfo
import com.intellij.execution.filters.UrlFilter
import com.intellij.ide.IdeEventQueue
import com.intellij.notification.Notification
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.psi.search.GlobalSearchScope
import java.awt.Component
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import javax.swing.event.HyperlinkEvent
import kotlin.concurrent.thread

class ConsoleHost(val project: Project = Project()) {
  val filters = Regex("<consoleFilterProvider implementation=\"([^\"]+)\"")
    .findAll(javaClass.getResource("/META-INF/plugin.xml")!!.readText())
    .flatMap { (Class.forName(it.groupValues[1]).getDeclaredConstructor().newInstance() as UrlFilter.UrlFilterProvider)
      .getDefaultFilters(project, GlobalSearchScope()).asList() }.toList()
  val links = ArrayList<HyperlinkInfo>()
  private var length = 0

  @Synchronized
  fun print(text: String) {
    val line = text + "\n"
    length += line.length
    println(text)
    for (item in filters.mapNotNull { it.applyFilter(line, length) }.flatMap { it.resultItems }) {
      links.add(item.hyperlinkInfo)
      val lineStart = length - line.length
      println("  [${links.size}] ${line.substring(item.highlightStartOffset - lineStart, item.highlightEndOffset - lineStart)}")
    }
  }

  /**
   * The IDE's event queue holds the real input event, but this host stores a synthetic click
   * carrying only the given modifiers before navigating, so link handlers that read
   * trueCurrentEvent see those modifiers.
   */
  fun click(link: Int, modifiers: Int = 0) {
    IdeEventQueue.getInstance().trueCurrentEvent =
      MouseEvent(object : Component() {}, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), modifiers, 0, 0, 1, false)
    links[link - 1].navigate(project)
  }

  fun type(input: String) {
    val number = input.substringAfter(' ').toIntOrNull() ?: 0
    when (input.substringBefore(' ')) {
      "click" -> click(number)
      "debug" -> click(number, InputEvent.SHIFT_DOWN_MASK or if (SystemInfo.isMac) InputEvent.META_DOWN_MASK else InputEvent.CTRL_DOWN_MASK)
      "pick" -> ListPopup.shown?.pick(number)
      "dontshow" -> Notification.balloon?.let { it.listener.hyperlinkUpdate(it, HyperlinkEvent(it, HyperlinkEvent.EventType.ACTIVATED, null)) }
      else -> print(input)
    }
  }
}

fun main(args: Array<String>) {
  val host = ConsoleHost()
  val process = if (args.isEmpty()) null else ProcessBuilder(*args).redirectErrorStream(true).start()
  process?.let { thread(isDaemon = true) { it.inputStream.bufferedReader().forEachLine(host::print) } }
  System.`in`.bufferedReader().forEachLine { runCatching { host.type(it) }.onFailure(::println) }
  process?.destroy()
}
