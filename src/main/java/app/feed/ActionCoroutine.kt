package app.feed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The load that DiscountsViewModel.onActionClick starts: the page of [actionType], with [actionValue]. */
class ActionCoroutine(
    val actionType: String?,
    val viewModel: DiscountsViewModel,
    val actionValue: String?,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadFeed(actionType, actionValue)
    }
}
