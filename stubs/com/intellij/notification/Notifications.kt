// Stand-in for the IDE's notifications: a balloon is printed unless its group's display type is NONE.
package com.intellij.notification

import com.intellij.openapi.project.Project
import javax.swing.event.HyperlinkEvent

enum class NotificationDisplayType { NONE, TOOL_WINDOW }

enum class NotificationType { INFORMATION }

class NotificationGroup(val displayId: String, val displayType: NotificationDisplayType)

interface NotificationListener {
  fun hyperlinkUpdate(notification: Notification, event: HyperlinkEvent)
}

class Notification(val content: String, val listener: NotificationListener) {
  fun hideBalloon() {
    if (balloon == this) {
      balloon = null
      println("[balloon hidden]")
    }
  }

  companion object {
    var balloon: Notification? = null
  }
}

object NotificationsConfiguration {
  private val displayTypes = HashMap<String, NotificationDisplayType>()

  /**
   * Only the display type is kept here; shouldLog and shouldReadAloud are ignored, unlike the IDE,
   * which records them too.
   */
  fun changeSettings(groupId: String, displayType: NotificationDisplayType, shouldLog: Boolean, shouldReadAloud: Boolean) {
    displayTypes[groupId] = displayType
  }

  fun displayType(group: NotificationGroup) = displayTypes[group.displayId] ?: group.displayType

  fun getNotificationsConfiguration() = this
}

class SingletonNotificationManager(private val group: NotificationGroup, type: NotificationType,
                                   private val listener: NotificationListener) {
  fun notify(content: String, project: Project) {
    Notification.balloon?.hideBalloon()
    if (NotificationsConfiguration.displayType(group) != NotificationDisplayType.NONE) {
      Notification.balloon = Notification(content, listener)
      println("[balloon] $content")
    }
  }
}
