/*
 * Shared attach state: the loopback http prefixes counted as debuggable, a tool-window
 * notification group, and a singleton notification manager on that group that uses
 * HideNotificationsListener.
 */
package com.intellij.javascript.debugger.attach

import com.intellij.notification.NotificationDisplayType
import com.intellij.notification.NotificationGroup
import com.intellij.notification.NotificationType
import com.intellij.notification.SingletonNotificationManager

internal val DEBUGGABLE_URL_PREFIXES = listOf("http://localhost", "http://127.0.0.1")

internal val toolWindowGroup = NotificationGroup("JavaScript Debugger", NotificationDisplayType.TOOL_WINDOW)

internal val notificationManager = SingletonNotificationManager(toolWindowGroup, NotificationType.INFORMATION, HideNotificationsListener)
