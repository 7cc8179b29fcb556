/*
 * Lays out a full-size column inside a pull-to-refresh box. A header inflated through view binding
 * comes first, then the clips panel below it. bindHeader is handed the header data, refresh mode,
 * upload listener, page-change callback and the MutableState itself, so it can both read and
 * replace the clips state. The panel takes the remaining height through weight.
 */
package app.clips.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.viewinterop.AndroidViewBinding
import app.clips.feed.ClipsViewModel
import app.config4.ButtonPriority
import app.upload.UploadListener
import com.torlarel.app.databinding.ClipsHeaderBinding
import com.torlarel.app.model.HeaderBaseData

/**
 * Content of the clips pull-to-refresh box: the header view and, when there are clips, the clips panel.
 */
internal class PullToRefreshContent(
    private val spacing: Float,
    private val styleConfig: ClipsViewModel,
    private val onItemClick: (String) -> Unit,
    private val onRefresh: (String) -> Unit,
    private val onPageChange: (String) -> Unit,
    private val viewModel: UploadListener,
    private val clipsState: MutableState<ClipUiState>,
    private val headerData: HeaderBaseData,
    private val refreshMode: ButtonPriority
) {
    @Composable
    operator fun BoxScope.invoke() {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            Box(Modifier) {
                // The header is a classic view and is not rendered in previews
                if (!LocalInspectionMode.current) {
                    // update runs after inflation and again on recomposition, so the header is
                    // rebound whenever this content recomposes.
                    AndroidViewBinding(
                        factory = ClipsHeaderBinding::inflate,
                        update = { bindHeader(headerData, refreshMode, viewModel, onPageChange, clipsState) }
                    )
                }
            }
            // Reading clipsState.value here recomposes the column when the state is replaced. An
            // empty clip list leaves only the header.
            if (clipsState.value.clips.isNotEmpty()) {
                // Reading the state once gives SharePanel the same snapshot that passed the
                // emptiness check.
                val vibe = clipsState.value
                // weight(1f) gives the panel all of the column's height left under the header.
                SharePanel(
                    modifier = Modifier.weight(1f),
                    spacing = spacing,
                    clipsState = vibe,
                    styleConfig = styleConfig,
                    onItemClick = onItemClick,
                    onRefresh = onRefresh,
                    onPageChange = onPageChange
                )
            }
        }
    }
}
