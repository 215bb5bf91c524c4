/*
 * When a link in a notification is clicked, this turns off display of the toolWindowGroup
 * notification group and immediately hides the balloon of the clicked notification.
 */
package com.intellij.javascript.debugger.attach

import com.intellij.notification.Notification
import com.intellij.notification.NotificationDisplayType
import com.intellij.notification.NotificationListener
import com.intellij.notification.NotificationsConfiguration
import javax.swing.event.HyperlinkEvent

internal object HideNotificationsListener : NotificationListener {
  override fun hyperlinkUpdate(notification: Notification, event: HyperlinkEvent) {
    val configuration = NotificationsConfiguration.getNotificationsConfiguration()
    // With display type NONE, later notifications in that group stop popping up. The two false
    // flags are passed to changeSettings as they are.
    configuration.changeSettings(
      toolWindowGroup.displayId,
      NotificationDisplayType.NONE,
      false, false
                                )
    notification.hideBalloon()
  }
}
