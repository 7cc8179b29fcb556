/*
 * Loads data for one order ID through the view model's network data source and writes the result
 * into the view model's state flows. Case 0 fetches the order combo: it rebuilds the view model's
 * root nodes from the returned sections, sets up defaults, then publishes the data, the selection
 * maps and loading = false. Every other index fetches the order receipt into basketState. An error
 * response clears loading and stores its message; a response that is neither success nor error
 * leaves state untouched.
 */
package app.ordering.ui

import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class ItemLoadLambda(
    val viewModel: ItemEditViewModel,
    val orderId: String,
    val caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {

    // 0 loads the item, every other index loads the basket
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> {
                val rootNodes = viewModel.rootNodes
                val uiState = viewModel.uiState
                val api = viewModel.networkDataSource
                val res =  api.api.getOrderCombo(orderId)
                if (res is ApiSuccessResponse) {
                    val data = res.body.getData()
                    // Cleared before addAll, so nodes from an earlier load are not kept alongside
                    // the new ones.
                    rootNodes.clear()
                    // The data is published now and again below with the selection maps, so
                    // observers see the new data before defaults are computed.
                    uiState.update { it.copy(data = data) }
                    // Null data or null sections give an empty list, so rootNodes ends up empty.
                    val sections = data?.sections ?: emptyList()
                    rootNodes.addAll(viewModel.buildRootNodes(sections))
                    // Runs before the next update, so the configurationSelections and
                    // optionSelections read there reflect this call.
                    viewModel.initDefaults(sections)
                    uiState.update {
                        it.copy(
                            data = data,
                            configIdSelectionsMap = viewModel.configurationSelections,
                            optionsSelectionMap = viewModel.optionSelections,
                            loading = false,
                        )
                    }
                } else if (res is ApiErrorResponse) {
                    uiState.update { it.copy(loading = false, error = res.errorMessage) }
                }
            }
            else -> {
                val basketState = viewModel.basketState
                val api = viewModel.networkDataSource
                val res = api.api.getOrderReceipt(orderId)
                if (res is ApiSuccessResponse) {
                    val data = res.body.getData()
                    basketState.update { it.copy(data = data, loading = false) }
                } else if (res is ApiErrorResponse) {
                    basketState.update { it.copy(loading = false, error = res.errorMessage) }
                }
            }
        }
    }
}
