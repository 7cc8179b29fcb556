/*
 * When the checked travel mode changes, animates the layout under binding.drive. It then requests
 * directions to storeData, in "driving" mode if the drive button is checked and "walking"
 * otherwise. Finally it makes the checked radio button 64dp tall and every other child 48dp.
 */
package com.torlarel.app.fragment

import android.transition.AutoTransition
import android.transition.TransitionManager
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.core.view.children
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.customView.horizontalSlider.HorizontalSliderItem

/**
 * Radio group checked changed listener
 */
class RouteModeChangeListener(private val fragment: DialogHostFragmentA, private val transition: AutoTransition) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(view: RadioGroup, id: Int) {
        TransitionManager.beginDelayedTransition(fragment.binding.drive as RelativeLayout, transition)
        fragment.requestDirections(
            fragment.storeData,
            if(id == R.id.drive) "driving" else "walking"
        )
        val child = view.children
        child.forEach {
            val radio = it as RadioButton
            radio.layoutParams.height = if(radio.id == id) HorizontalSliderItem.dpToPx(fragment.context, 64) else HorizontalSliderItem.dpToPx(fragment.context, 48)
            // Changing layoutParams.height alone does not remeasure the button, so a layout pass
            // is requested.
            radio.requestLayout()
        }
    }
}
