package app.inbox

import app.api.ApiSuccessResponse
import predicates.MatchPredicate

/**
 * Deletes a message on the server, then removes it from the loaded items
 * and updates the empty state.
 */
suspend fun InboxViewModel.removeItem(messageId: String) {
    val dataSource = networkDataSource
    dataSource.api.deleteMessage(messageId)
    val sfList = mutableItems
    val currentSfMessages = sfList.d()
    val newSfMessages = currentSfMessages?.toMutableList()
    if (newSfMessages?.removeIf(MatchPredicate(messageId, 3)::invoke) == true) {
        sfList.j(newSfMessages)
    }
    mutableEmpty.j(newSfMessages?.isEmpty())
}

/**
 * Updates a message on the server and lowers the count when the call succeeds.
 */
suspend fun InboxViewModel.deleteAndCount(messageId: String) {
    val deleteSFResponse = networkDataSource.api.updateNotificationRead(messageId, true)
    if (deleteSFResponse is ApiSuccessResponse) {
        val current = mutableCount.d()
        val updated = current?.let { it - 1 }
        mutableCount.j(updated)
    }
}
