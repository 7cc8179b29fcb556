package repository

import androidx.lifecycle.MutableLiveData
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.location.LocationManager2
import com.torlarel.app.model.GameHeaderData

/**
 * The game page's statistics: [loadStats] asks for the user's figures in a game (games/header, at
 * the user's position) and publishes them in [stats], which the page's statistics row shows.
 */
class GameRepository(private val rtServices: RtServices, private val locationManager: LocationManager2) {
    val stats = MutableLiveData<List<GameHeaderData>>()

    suspend fun loadStats(gameId: String) {
        val response = rtServices.rtService.getGameHeader(gameId, locationManager.latitude().toString(), locationManager.longitude().toString())
        if (response is ApiSuccessResponse) response.body.getData()?.let { stats.postValue(it) }
    }
}
