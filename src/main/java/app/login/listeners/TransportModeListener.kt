package app.login.listeners

import android.transition.AutoTransition
import android.transition.TransitionManager
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.customView.horizontalSlider.HorizontalSliderItem
import com.torlarel.app.fragment.StoreDirectoryFragment
import com.torlarel.app.model.StoreData

/**
 * The route choices of the store directory's sheet (kind 2): a checked choice asks for the route to
 * [storeData] by car (R.id.drive) or on foot, and grows to 64dp while the others stay at 48dp.
 */
class TransportModeListener(
    private val fragment: StoreDirectoryFragment,
    private val transition: AutoTransition,
    private val storeData: StoreData,
    private val kind: Int,
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, id: Int) {
        TransitionManager.beginDelayedTransition(group, transition)
        fragment.fetchRoute(storeData, if (id == R.id.drive) "driving" else "walking")
        group.children.forEach {
            val radio = it as RadioButton
            radio.layoutParams.height = HorizontalSliderItem.dpToPx(fragment.context, if (radio.id == id) 64 else 48)
            radio.requestLayout()
        }
    }
}
