package app.api

import app.game.AppResource
import com.google.gson.JsonObject
import com.torlarel.app.game.model.GameData
import com.torlarel.app.ordering.models.OrderItemData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The API as the view models reach it. */
class OrderRepository(val api: ApiService) {

    /** Posts an item's choices to an ordering [path] on [host] (the backend's base URL); the item it answers with. */
    suspend fun getOrderItem(host: String?, path: String, data: JsonObject): OrderItemData? =
        (api.getOrderItem((host ?: "") + path, data) as? ApiSuccessResponse)?.body?.getData()

    /** Posts an item into a combo; the answer's status, null when the call failed. */
    suspend fun postComboItem(host: String?, itemId: String, comboId: String, data: JsonObject): String? =
        (api.getComboRoute(itemId, comboId, data) as? ApiSuccessResponse)?.body?.getResponseStatus()

    /** The game's config for the user (games/config: the game page, the user's stats, the rewards), once. */
    fun getLeader(): Flow<AppResource<GameData?>> = flow {
        when (val response = api.getGameConfig()) {
            is ApiSuccessResponse -> emit(AppResource.Success(response.body.getData()))
            is ApiErrorResponse -> emit(AppResource.Error(Throwable(response.errorMessage)))
            else -> emit(AppResource.Failure)
        }
    }
}
