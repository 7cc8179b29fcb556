package app.tasks3

import app.api.ApiSuccessResponse
import app.feed.DiscountsViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Work launched in a coroutine scope; [kind] picks it. 21: after a feed page has loaded, the
 * header for that page ([arg] is the page id), then the loading state is cleared.
 */
class AppSuspendLambda(
    val target: Any?,
    val arg: Any?,
    completion: Continuation<Unit>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            21 -> {
                val viewModel = target as DiscountsViewModel
                val response = viewModel.networkDataSource.api.getHeaderWithPage(
                    viewModel.locationManager.latitude().toString(),
                    viewModel.locationManager.longitude().toString(),
                    arg as String?
                )
                if (response is ApiSuccessResponse) {
                    response.body.getData()?.let { viewModel.headerLiveData.value = it }
                }
                viewModel.loadingState.value = false
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
