/*
 * Holds the inbox's count of unread notifications, zero by default.
 */
package com.torlarel.app.inbox.models

data class NotificationStats(
    var unread: Long = 0)
