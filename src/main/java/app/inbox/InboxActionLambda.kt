package app.inbox

import app.api.ApiSuccessResponse
import predicates.MatchPredicate

/**
 * Deletes a message on the server, then removes it from the loaded items
 * and updates the empty state.
 */
suspend fun InboxViewModel.removeItem(messageId: String) {
    val dataSource = networkDataSource
    dataSource.api.deletePushNotification(messageId)
    val sfList = mutableItems
    val currentSfMessages = sfList.value
    val newSfMessages = currentSfMessages?.toMutableList()
    if (newSfMessages?.removeIf(MatchPredicate(messageId, 3)::invoke) == true) {
        sfList.value = newSfMessages
    }
    mutableEmpty.value = newSfMessages?.isEmpty()
}

/**
 * Marks a message read on the server and lowers the unread count when the call succeeds.
 */
suspend fun InboxViewModel.markAsRead(messageId: String) {
    val deleteSFResponse = networkDataSource.api.updateNotificationRead(messageId, true)
    if (deleteSFResponse is ApiSuccessResponse) {
        val current = mutableCount.value as Int?
        val updated = current?.let { it - 1 }
        mutableCount.value = updated
    }
}
