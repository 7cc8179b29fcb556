// Another version's kinds 0 and 1 of the merged class DeferredAction, moved out of DeferredAction.kt verbatim:
// a clip card's like toggle for an image (0) and a video (1), which call the like callback and then flip
// the card's liked state held in app.compose2.ObservableHolder (not in the build). This tree's clips
// cards (ClipComposablesKt's ImageCard and VideoCard) flip their own remembered state and then call
// onLikeToggle in their buttons' onClick; no file of the tree or the first commit builds either kind.
// Kept out of the build (excluded-sources.txt).
package app.clips.ui

// DeferredAction.kt, first-commit lines 7, 46 and 47:
import app.compose2.ObservableHolder
import com.torlarel.app.clips.models.ImageData
import com.torlarel.app.clips.models.VideoData

// DeferredAction.kt, first-commit lines 75-91:
            0 -> {
                val cb = agent as (String) -> Unit
                val img = reporter as ImageData
                val st = state as ObservableHolder<Boolean>
                // The callback gets the id first; the flag then flips, so two calls restore it.
                cb(img.id)
                st.value = !st.value
                Unit
            }
            1 -> {
                val cb = agent as (String) -> Unit
                val vid = reporter as VideoData
                val st = state as ObservableHolder<Boolean>
                cb(vid.id)
                st.value = !st.value
                Unit
            }
