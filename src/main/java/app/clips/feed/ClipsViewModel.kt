package app.clips.feed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.source.MediaSource
import app.api.OrderRepository
import app.clips.event.PlayerEvent
import app.clips.state.ClipUiState
import app.location.LocationManager2
import app.store.LoyaltyPrefsRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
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

    val likesState = MutableStateFlow<MutableMap<String, Boolean>>(mutableMapOf())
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
}
