package app.clips.feed

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.source.MediaSource
import app.api.OrderRepository
import app.clips.event.PlayIconEvent
import app.clips.event.PlayerEvent
import app.clips.state.ClipUiState
import app.location.LocationManager2
import app.store.LoyaltyPrefsRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ClipsViewModel(
    val networkDataSource: OrderRepository,
    val mediaSourceFactory: MediaSource.Factory,
    val cacheDataSourceFactory: CacheDataSource.Factory,
    val dataStoreManager: LoyaltyPrefsRepository,
    val locationManager: LocationManager2
) : ViewModel() {

    /**
     * These flows are public because feed extension functions in other files update them directly.
     */
    val _uiState = MutableStateFlow(
        ClipUiState(false, null, emptyList(), emptyMap(), null, emptyMap())
    )
    val uiState = _uiState.asStateFlow()

    /**
     * With no replay or buffer, events emitted while nothing is collecting are lost.
     */
    val _events = MutableSharedFlow<PlayerEvent>()
    val eventsFlow = _events.asSharedFlow()

    val likesState = MutableStateFlow<MutableMap<String?, Boolean>>(mutableMapOf())
    val likesFlow = likesState.asStateFlow()

    // Counter of clips with a video; maps a clip's list index to its position among videos
    var currentIndex = 0
    /**
     * Insertion order follows the clip list order.
     */
    val videoIndexMap = LinkedHashMap<Int, Int>()
    var job: Job? = null

    fun loveIconTapped(id: String) {
        // Launched in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch { toggleLikeUseCase(id) }
    }

    val player: Player? get() = _uiState.value.player

    /** The icon each tap on a video flashes. */
    val playbackIcon = eventsFlow.filterIsInstance<PlayIconEvent>().map { it.icon }

    /** The clip the feed was last loaded for (from a deep link), reloaded by refresh. */
    private var clipId: String? = null

    /**
     * Loads the header and the clips around the device. The player is made first (job, started
     * when the screen is created), so the videos go straight into it.
     */
    fun loadClips(clipId: String?) {
        this.clipId = clipId
        val latitude = locationManager.latitude
        val longitude = locationManager.longitude
        val playerReady = job
        viewModelScope.launch {
            playerReady?.join()
            loadClipsFeed(latitude, longitude, clipId)
        }
    }

    fun refresh() = loadClips(clipId)

    /** The screen's lifecycle: the player is made when it is created, paused with it and released when it goes. */
    fun onLifecycleEvent(context: Context, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> job = viewModelScope.launch { applyAutoscrollSetting(context) }
            Lifecycle.Event.ON_PAUSE -> player?.pause()
            Lifecycle.Event.ON_DESTROY -> releasePlayer()
            else -> {}
        }
    }

    /** A page came into view: its video plays from the start and the ones near it are cached; an image stops the video. */
    fun onPageSelected(page: Int) {
        val videoIndex = videoIndexMap[page]
        val player = player ?: return
        if (videoIndex == null) {
            player.pause()
            return
        }
        if (videoIndex < player.mediaItemCount) {
            player.seekToDefaultPosition(videoIndex)
            player.play()
        }
        viewModelScope.launch { preloadNearbyVideos(videoIndex) }
    }

    /** The video of the current page is ready to show: it plays. */
    fun onShowPlayer(show: Boolean) {
        if (show) player?.play()
    }

    fun togglePlayback() {
        viewModelScope.launch { togglePlaybackEvent() }
    }

    private fun releasePlayer() {
        player?.release()
        _uiState.update { it.copy(player = null) }
    }

    override fun onCleared() = releasePlayer()
}
