package app.clips.state

import androidx.media3.common.Player
import com.torlarel.app.clips.models.ClipsData
import com.torlarel.app.model.HeaderBaseData

/**
 * The clips feed as its screen shows it: the header, the clips in feed order, for each clip index
 * that has a video its position among the player's items, the player, and the like count by clip id.
 */
data class ClipUiState(
    val isLoading: Boolean,
    val header: HeaderBaseData?,
    val clips: List<ClipsData>,
    val videoIndexes: Map<Int, Int>,
    val player: Player?,
    val likeCounts: Map<String, String?>,
)
