package app.login

import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import app.feed.DiscountsViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Background work of the feed; [kind] picks it. 11: posts a form's collected values
 * ([params]) to [baseUrl] + [route] and hands the answer to the view model.
 */
class BackgroundTaskLambda(
    val target: Any?,
    val baseUrl: Any?,
    val route: Any?,
    val params: Any?,
    completion: Continuation<Unit>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    /** Kind 12 (a form's select field that saves its state): [target] the form row, the field's content and the chosen value. */
    constructor(target: Any?, content: Any?, value: Any?, completion: Continuation<Unit>?, kind: Int) : this(target, content, value, null, completion, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            11 -> {
                val viewModel = target as DiscountsViewModel
                @Suppress("UNCHECKED_CAST")
                val response = viewModel.networkDataSource.api.submitPostModal(
                    baseUrl as String + route as String,
                    params as HashMap<String, String>
                )
                viewModel.loadingState.value = false
                if (response is ApiSuccessResponse) {
                    response.body.getData()?.let { viewModel.postModalLiveData.value = it }
                } else if (response is ApiErrorResponse) {
                    viewModel.errorState.value = true
                }
            }
            // The chosen value of a select field whose content saves its state goes to the
            // content's url under the content's id.
            12 -> {
                val content = baseUrl as com.torlarel.app.dialog.Content
                content.url?.let { app.api.RtServices.endpoint.submitPostModal(it, hashMapOf(content.id to route.toString())) }
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
