package com.torlarel.app.fragment

import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.customView.horizontalSlider.HorizontalSliderItem
import widget.RadioCheckListener
import widget.RadioGroupUtil

/**
 * Radio group checked changed listener
 */
class RouteModeChangeListener(private val fragment: StoreDetailFragment, private val listener: RadioCheckListener) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(view: RadioGroup, id: Int) {
        RadioGroupUtil.attachListener(fragment.binding.mapContainer, listener)
        fragment.requestDirections(
            fragment.storeData,
            if(id == R.id.drive) "driving" else "walking"
        )
        val child = view.children
        child.forEach {
            // Every child of the group must be a RadioButton, or this cast throws.
            val radio = it as RadioButton
            // The checked button grows to 64dp and the others stay at 48dp; requestLayout applies
            // the changed height.
            radio.layoutParams.height = if(radio.id == id) HorizontalSliderItem.dpToPx(fragment.context, 64) else HorizontalSliderItem.dpToPx(fragment.context, 48)
            radio.requestLayout()
        }
    }
}
