// Another version's kind 28 of the merged class ClickHandler, moved out of ClickHandler.kt verbatim: the tap on a
// rewards slider item (RewardsAdapter's slider binding app.slider.SliderItemBinding, which this tree does not hold);
// its only caller, the slider type of the merged rewards adapter, stands out of the build in
// rewards/RewardsAdapterOtherKinds.kt. Kept out of the build (excluded-sources.txt).
package app.coroutines

// ClickHandler.kt, first-commit lines 19, 28, 65, 68:
import androidx.recyclerview.widget.RecyclerView
import com.torlarel.app.customView.horizontalSlider.HorizontalSliderItem
import rewards.RewardsAdapter
import app.slider.SliderItemBinding
// ClickHandler.kt, first-commit lines 388-393:
            28 -> {
                (((obj as RewardsAdapter).binding as SliderItemBinding).sliderItem as HorizontalSliderItem).run {
                    // A view whose holder cannot be found passes NO_POSITION.
                    recyclerView.smoothScrollToPosition(recyclerView.findContainingViewHolder(v!!)?.layoutPosition ?: RecyclerView.NO_POSITION)
                }
            }
