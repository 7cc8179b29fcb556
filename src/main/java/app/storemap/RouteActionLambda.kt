/*
 * Runs two network actions for the store screens: logging that a store was viewed, and following a
 * feature's route with a GET or POST chosen by its additional data. navigateToRoute shows the
 * activity's loading dialog and sends the request. finishNavigation then hides the dialog,
 * refreshes the page if asked, and passes a successful modal response to MainActivity.
 */
package app.storemap

import app.api.ApiSuccessResponse
import app.api.RtServices
import app.functions2.FunctionDispatcher
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.feed.model.PostModalResponse
import com.torlarel.app.model.Feature
import com.torlarel.app.network.ApiResponse
import com.google.gson.JsonObject

class RouteActionLambda {

    suspend fun saveViewStoreAction(viewModel: StoreSearchViewModel, storeId: Int, storeName: String?) {
        val build =
            HashMap<String, String>().apply {
                put("action", "view_store")
                put("platform", "Android")
                put("store_id", storeId.toString())
                // A null or blank store name leaves store_name out of the map instead of sending
                // an empty value.
                val temp = storeName
                    ?.takeUnless { it.isBlank() }
                if (temp != null)
                    put("store_name", temp)
            }
        viewModel.networkDataSource.api.saveActionMap(build)
    }

    suspend fun navigateToRoute(activity: MainActivity, feature: Feature) {
        activity.loadingDialog?.show()
        // The copy keeps the removals below from changing the feature's own JSON, and with no data
        // an empty object is used.
        val additionalData = feature.routeAdditionalData?.asJsonObject?.deepCopy() ?: JsonObject()
        // A missing or wrongly typed key throws here, which falls back to false; api_method
        // likewise falls back to an empty string.
        val shouldRefresh = try { additionalData.get("should_refresh").asBoolean } catch (e: Exception) { false }
        val apiMethod = try { additionalData.get("api_method").asString } catch (e: Exception) { "" }
        // These keys steer the request and are not sent along with it
        additionalData.remove("should_refresh")
        additionalData.remove("api_method")
        // The method match ignores case, so "get" also works; any other method only cancels the
        // dialog and sends no request.
        if (apiMethod.equals("GET", true)) {
            @Suppress("UNCHECKED_CAST")
            val mappedJoin = additionalData.entrySet().joinToString("&", transform = FunctionDispatcher(27) as (Any?) -> CharSequence)
            activity.getRtService()
            val response = RtServices.rtService.getPostModal("${feature.route}?$mappedJoin")
            finishNavigation(activity, shouldRefresh, response)
        } else if (apiMethod.equals("POST", true)) {
            activity.getRtService()
            val response = RtServices.rtService.postModal(feature.route, additionalData)
            finishNavigation(activity, shouldRefresh, response)
        } else {
            activity.loadingDialog?.cancel()
        }
    }

    private fun finishNavigation(activity: MainActivity, shouldRefresh: Boolean, response: ApiResponse<PostModalResponse>) {
        activity.loadingDialog?.cancel()
        if (shouldRefresh)
            activity.refreshPage()
        if (response is ApiSuccessResponse<*>)
            MainActivity.handlePostModal(activity, response.body as PostModalResponse)
    }
}
