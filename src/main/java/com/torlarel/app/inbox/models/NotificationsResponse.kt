/*
 * Pairs a list of notifications with optional unread-count stats.
 */
package com.torlarel.app.inbox.models

data class NotificationsResponse(
    var notifications: List<Notification>,
    var stats: NotificationStats? = null)
