package app.clips.feed

import app.api.ApiSuccessResponse
import kotlinx.coroutines.flow.update

/** Likes the clip, or takes the like back; the backend's answer sets the heart and the count. */
suspend fun ClipsViewModel.toggleLikeUseCase(id: String) {
    val response = networkDataSource.api.likeClip(id, locationManager.latitude(), locationManager.longitude())
    if (response is ApiSuccessResponse) {
        val liked = response.body.getData()
        likesState.update { (it + (id to (liked?.isLiked == true))).toMutableMap() }
        _uiState.update { it.copy(likeCounts = it.likeCounts + (id to liked?.likeCount)) }
    }
}
