/*
 * Fetches the header, kept only on success, then the clips near a location. A successful clips
 * response rebuilds the liked and like-count maps by clip id, the map from list position to video
 * position and the clip list, then loads one media source per video into the player when it is an
 * ExoPlayer; a failure only clears the loading flag.
 */
package app.clips.feed

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.api.ApiSuccessResponse
import kotlinx.coroutines.flow.update

suspend fun ClipsViewModel.loadClipsFeed(lat: Double, lon: Double, text: String?) {
    _uiState.update { it.copy(isLoading = true) }
    val headerResponse = networkDataSource
        .api
        .getClipsHeader(lat, lon)
    // A failed header does not stop the clips request.
    if (headerResponse is ApiSuccessResponse) {
        _uiState.update {
            it.copy(
                header = headerResponse.body.getData()
            )
        }
    }

    val response = networkDataSource
        .api
        .getClips(text, lat, lon)
    if (response is ApiSuccessResponse) {
        likesState.update {
            response.body.getData()
                ?.associate {
                    // A clip's liked flag comes from its video, else its image, else false; a
                    // repeated id keeps its last value.
                    it.id to
                            (it.video?.isLiked
                                ?: it.image?.isLiked
                                ?: false)
                }
                ?.toMutableMap()
                ?: mutableMapOf()
        }

        _uiState.update {
            // Example: clips [video, image, video] give {0→0, 2→1}, matching the player's media
            // item order, which onPageSelected relies on.
            currentIndex = 0
            val map = videoIndexMap
                .apply {
                    clear()
                    response.body.getData()?.forEachIndexed { i, clip ->
                        if (clip.video != null) {
                            put(i, currentIndex++)
                        }
                    }
                }

            val map2 = response.body.getData()?.associate {
                it.id to (it.video?.likeCount
                    ?: it.image?.likeCount
                )
            } ?: emptyMap()

            it.copy(
                isLoading = false,
                clips = response.body.getData() ?: emptyList(),
                videoIndexes = map,
                likeCounts = map2
            )
        }

        (uiState.value.player as? ExoPlayer)?.let { player ->
            val clips = uiState.value.clips.mapNotNull { it.video }
            player.setMediaSources(clips.map {
                MediaItem.fromUri(it.mediaUri)
            }.map {
                mediaSourceFactory.createMediaSource(it)
            })
            player.prepare()
        }
    } else {
        _uiState.update { it.copy(isLoading = false) }
    }
}
