/*
 * Renders a single page of the clips pager. The class holds shared state and callbacks, and its
 * PagerScope.invoke is called for each page index. For the page equal to pagerState.currentPage, a
 * video clip gets a VideoPreview stacked under its VideoCard, and the shared player is pointed at
 * that page's media item; an image clip pauses the player. Every other page shows only its card,
 * without a preview or any player calls. User input goes to the constructor lambdas, and the mute
 * toggle flips the shared isMuted state in place.
 */
package app.clips.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.clips.feed.ClipsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ClipsPagerContent(
    private val clipsState: ClipUiState,
    private val pagerState: PagerState,
    private val styleConfig: ClipsViewModel,
    private val coroutineScope: CoroutineScope,
    private val itemHeight: Float,
    private val onItemClick: (String) -> Unit,
    private val isMuted: MutableState<Boolean>,
    private val onItemAction: (String) -> Unit,
    private val titleById: State<Map<String, String>>,
    private val onPageSelected: (String) -> Unit
) {
    @Composable
    operator fun PagerScope.invoke(page: Int) {
        val clips = clipsState.clips
        val player = clipsState.player
        val titles = clipsState.titles
        // This is null when the clip id has no entry in titles, and the null is passed on to the
        // cards.
        val title = titles[clips[page].id]

        if (page == pagerState.currentPage) {
            // A type other than "video" or "image" renders nothing for this page.
            when (clips[page].type) {
                "video" -> {
                    // Starts false and is set through VideoPreview's callback; the card gets
                    // !isPlayerShown, so it flips as the preview reports. Because remember sits
                    // inside the current-page branch, the value is dropped when the page stops
                    // being current.
                    val isPlayerShown = remember { mutableStateOf(false) }
                    Box {
                        VideoPreview(
                            clipsState.player,
                            page,
                            isPlayerShown.value,
                            styleConfig,
                            { isPlayerShown.value = it },
                            {
                                // Move on to the next clip
                                coroutineScope.launch {
                                    // Mode 0 animates to page + 1, so finishing page 3 scrolls to
                                    // page 4.
                                    ScrollToPageEffect(pagerState, page, 0)()
                                }
                            }
                        )
                        // video!! throws if a clip typed "video" carries no video.
                        VideoCard(
                            clips[page].video!!,
                            itemHeight,
                            !isPlayerShown.value,
                            titleById.value,
                            title,
                            isMuted.value,
                            null,
                            { onItemClick(clipsState.clips[page].id) },
                            { isMuted.value = !isMuted.value },
                            { styleConfig.onClipEvent(it) },
                            { onItemAction(it) }
                        )
                    }
                    // Play the media item that belongs to this page
                    val mediaIndex = clipsState.mediaIndexByPage[page] ?: page
                    if (player != null) {
                        // This check runs on every recomposition. It seeks and plays only when the
                        // player is on another item or stopped, so a recomposition during correct
                        // playback does not restart it. With a mapping of {2→0}, page 2 seeks item
                        // 0; an unmapped page 5 seeks item 5.
                        if (player.currentMediaItemIndex != mediaIndex || !player.isPlaying) {
                            player.seekToDefaultPosition(mediaIndex)
                            player.play()
                        }
                    }
                }
                "image" -> {
                    // Stops the clip left playing by a video page when an image page becomes
                    // current.
                    player?.pause()
                    Box {
                        ImageCard(
                            clips[page].image!!,
                            itemHeight,
                            titleById.value,
                            title,
                            null,
                            { onPageSelected(clipsState.clips[page].id) },
                            { styleConfig.onClipEvent(it) },
                            { onItemAction(it) }
                        )
                    }
                }
            }
        } else {
            // Here the third VideoCard argument is fixed to true, and the player is never touched.
            Box {
                when (clips[page].type) {
                    "video" -> {
                        VideoCard(
                            clips[page].video!!,
                            itemHeight,
                            true,
                            titleById.value,
                            title,
                            isMuted.value,
                            null,
                            { onItemClick(clipsState.clips[page].id) },
                            { isMuted.value = !isMuted.value },
                            { styleConfig.onClipEvent(it) },
                            { onItemAction(it) }
                        )
                    }
                    "image" -> {
                        // Clicking an image card reports through onPageSelected, while a video
                        // card reports through onItemClick.
                        ImageCard(
                            clips[page].image!!,
                            itemHeight,
                            titleById.value,
                            title,
                            null,
                            { onPageSelected(clipsState.clips[page].id) },
                            { styleConfig.onClipEvent(it) },
                            { onItemAction(it) }
                        )
                    }
                }
            }
        }
    }
}
