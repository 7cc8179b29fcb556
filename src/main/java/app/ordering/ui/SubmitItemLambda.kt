/*
 * Sends the request for itemId to either the edit endpoint or the plain update endpoint, chosen by
 * isEdit. It then writes the outcome into the view model's UI state.
 */
package app.ordering.ui

import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class SubmitItemLambda(
    val isEdit: Boolean,
    val viewModel: ItemEditViewModel,
    val itemId: String,
    val request: JsonObject,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val uiState = viewModel.uiState
        val api = viewModel.networkDataSource
        val res = if (isEdit) {
            api.api.updateOrderItemEdit(itemId, request)
        } else {
            api.api.updateOrderItem(itemId, request)
        }
        if (res is ApiSuccessResponse) {
            val body = res.body
            val status = body.responseStatus
            // getOrNull returns null for an empty or absent list, so a success with no errors
            // clears any earlier error.
            val error = body.errors?.getOrNull(0)
            // A non-empty status in postData is what triggers the basket navigation in
            // OrderScreenLambda.
            uiState.update { it.copy(loading = false, error = error, postData = status) }
        } else if (res is ApiErrorResponse) {
            uiState.update { it.copy(loading = false, error = res.errorMessage) }
        }
    }
}
