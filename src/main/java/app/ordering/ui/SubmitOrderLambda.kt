/*
 * Runs one of two jobs, picked by the constructor used. The view-model constructor sets case 0.
 * That case loads an item, or the item's edit variant when reorder is true, using token, detail
 * and promo. It rebuilds the root nodes and UI state the same way ItemLoadLambda does, and also
 * records isEdit. The activity constructor sets case 1. That case reads the device ID and the last
 * known location, refreshes the location, and logs a notification to the remote service.
 */
package app.ordering.ui

import android.provider.Settings
import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import app.api.RtServices
import com.torlarel.app.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Private, so caseIndex and the runtime type of owner are only set together by the two
 * constructors below.
 */
class SubmitOrderLambda private constructor(
    val caseIndex: Int,
    val token: String?,
    val reorder: Boolean,
    val detail: String?,
    val promo: String?,
    val owner: Any,
) : suspend (CoroutineScope) -> Unit {

    constructor(activity: MainActivity, token: String?, reorder: Boolean, detail: String?, promo: String?) :
        this(1, token, reorder, detail, promo, activity)

    constructor(reorder: Boolean, viewModel: ItemEditViewModel, token: String?, detail: String?, promo: String?) :
        this(0, token, reorder, detail, promo, viewModel)

    // 0 loads the item into the view model, every other index reports to the service from the activity
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> {
                val viewModel = owner as ItemEditViewModel
                val rootNodes = viewModel.rootNodes
                val uiState = viewModel.uiState
                val api = viewModel.networkDataSource
                // Case 0 needs a non-null token; both calls assert it with !!.
                val res = if (reorder) {
                    api.api.getOrderItemEdit(
                        token!!,
                        detail,
                        promo,
                    )
                } else {
                    api.api.getOrderItem(
                        token!!,
                        detail,
                        promo,
                    )
                }
                if (res is ApiSuccessResponse) {
                    val data = res.body.getData()
                    rootNodes.clear()
                    uiState.update { it.copy(data = data) }
                    val sections = data?.sections ?: emptyList()
                    rootNodes.addAll(viewModel.buildRootNodes(sections))
                    viewModel.initDefaults(sections)
                    uiState.update {
                        it.copy(
                            data = data,
                            configIdSelectionsMap = viewModel.configurationSelections,
                            optionsSelectionMap = viewModel.optionSelections,
                            loading = false,
                            isEdit = reorder,
                        )
                    }
                } else if (res is ApiErrorResponse) {
                    // isEdit is set on failure too, so the screen knows which mode failed.
                    uiState.update { it.copy(loading = false, isEdit = reorder, error = res.errorMessage) }
                }
            }
            else -> {
                val context = owner as MainActivity
                val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                // Coordinates are read before refreshLocation, so the log carries the position
                // known before this refresh.
                val lat = context.locationManager.latitude().toFloat()
                val lon = context.locationManager.longitude().toFloat()
                context.refreshLocation()
                // The flag is true only without a token, and detail is sent only then. For
                // example, token "x" sends false with a null detail, while a null token sends true
                // with the detail.
                RtServices.rtService.logNotification(
                    androidId,
                    token,
                    lat,
                    lon,
                    reorder,
                    token == null,
                    detail.takeIf { token == null },
                    promo,
                )
            }
        }
    }
}
