/*
 * Drives bottom sheet animations and state changes for three kinds of host, chosen by mode.
 * onSlide receives the library's offset, which runs from -1 (hidden) to 0 (collapsed) and from 0
 * to 1 (expanded). It maps that offset onto view translation, alpha, scale, elevation and corner
 * radius. onStateChanged shows the scroll hint views only while the sheet is visible and the list
 * can still scroll down. Hiding the sheet pops the back stack, clears the map route or cancels the
 * dialog, depending on mode.
 */
package com.torlarel.app.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.binding.StoreDetailBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.customView.horizontalSlider.HorizontalSliderItem
import app.probe.ProbeHolder

/**
 * mode decides what host must be. For 0 it is a DialogHostFragmentA, for 1 a
 * StoreDirectoryFragment, and for any other value a BottomSheetDialog, which only onStateChanged
 * uses. Any other host type throws ClassCastException at the cast.
 */
class SheetSlideCallback(val host: Any, val mode: Int) : BottomSheetBehavior.BottomSheetCallback() {

    private fun handleSlideOffset(view: View, slideOffset: Float) {
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {

        // Mode values other than 0 and 1 do nothing while sliding. Only onStateChanged acts for
        // them.
        when (mode) {
            0 -> {
                val f = host as DialogHostFragmentA
                slideOffset.toString()
                ProbeHolder.logDebug(*arrayOfNulls<Any>(0))
                // Above the collapsed state, the drive view rises by up to 32dp in proportion to
                // the offset. For example, an offset of 0.5 moves it by -16dp.
                if (slideOffset > 0 && slideOffset <= 1) {
                    (f.binding.drive as RelativeLayout).animate()
                        .translationY(-HorizontalSliderItem.dpToPx(f.context, 32) * slideOffset)
                        .setDuration(0)
                        .start()
                }
                // Between hidden and collapsed, the check button and sub header fade from 0 at -1
                // to 1 at 0. The drive view moves down by 1.2 times the button's height times the
                // offset; a 100px button at -0.5 gives +60px. Above collapsed, the button's alpha
                // is reset to 1.
                if (slideOffset >= -1 && slideOffset <= 0) {
                    (f.binding.btnCheck as FrameLayout).alpha = 1 + slideOffset
                    (f.binding.drive as RelativeLayout).animate()
                        .translationY((-1.2 * (f.binding.btnCheck as FrameLayout).height * slideOffset).toFloat())
                        .setDuration(0)
                        .start()
                    (f.binding.couponsSubHeader as TextView).alpha = 1 + slideOffset
                } else {
                    (f.binding.btnCheck as FrameLayout).alpha = 1F
                }

                // The sub header moves by (offset + 0.5) * -32dp. That is +16dp at -1, 0 at -0.5,
                // and close to -16dp just below collapsed. Offset 0 itself is excluded.
                if (slideOffset >= -1 && slideOffset < 0) {
                    (f.binding.couponsSubHeader as TextView).animate()
                        .translationY(((slideOffset + 0.5f) * -HorizontalSliderItem.dpToPx(f.context, 32)))
                        .setDuration(0)
                        .start()
                }

            }
            1 -> {
                // The header's alpha is 1 + offset. The main toolbar stays at alpha 0.02 above
                // collapsed, and below it uses offset * -0.98 + 0.02, rising from 0.02 at 0 to 1.0
                // at -1.
                val f = host as StoreDirectoryFragment
                (f.binding!!.headerView as FrameLayout).alpha = 1 + slideOffset
                //slide top panel
                if (slideOffset > 0) {
                    (f.requireActivity() as MainActivity).binding.toolbarContainer.alpha =
                        0.02f
                } else {
                    (f.requireActivity() as MainActivity).binding.toolbarContainer.alpha =
                        (slideOffset * -0.98 + 0.02).toFloat()
                }
                // The map container moves by (2·offset − 1)·16dp − top·offset. That is -16dp just
                // above collapsed and 16dp − top at 1, which lifts it by its own top position when
                // fully expanded.
                if (slideOffset > 0 && slideOffset <= 1) {
                    f.binding!!.mapContainer.animate()
                        .translationY(
                            (2.0f * slideOffset - 1.0f) * HorizontalSliderItem.dpToPx(f.context, 16) -
                                f.binding!!.mapContainer.top * slideOffset
                        )
                        .setDuration(0)
                        .start()
                }
                // At collapsed (0), the map has 12dp corners, a -16dp shift, 0.92 scale and
                // elevation 10. At hidden (-1), each of these returns to 0 corners, no shift, full
                // scale and no elevation. The -16dp shift meets the upper branch's value at 0.
                if (slideOffset >= -1 && slideOffset <= 0) {
                    //map expand
                    f.mapBackground!!.setCornerRadius(HorizontalSliderItem.dpToPx(f.context, 12) * (1 + slideOffset))
                    f.binding!!.mapContainer.animate()
                        .translationY(-HorizontalSliderItem.dpToPx(f.context, 16) * (1 + slideOffset))
                        .setDuration(0)
                        .start()
                    f.binding!!.mapContainer.scaleX = 1f + (-0.08f * (1 + slideOffset))
                    f.binding!!.mapContainer.scaleY = 1f + (-0.08f * (1 + slideOffset))
                    // toInt truncates the elevation to a whole number, so an offset of -0.55 gives
                    // 4.5, which becomes 4.
                    f.binding!!.mapContainer.elevation = (10 * (1 + slideOffset)).toInt().toFloat()
                    // item expand
                    f.binding!!.statusText.alpha = 1 + slideOffset
                }

                // The same (offset + 0.5) * -32dp movement as the mode 0 sub header, applied to
                // statusText.
                if (slideOffset >= -1 && slideOffset < 0) {
                    f.binding!!.statusText.animate()
                        .translationY(((0.5f + slideOffset) * -HorizontalSliderItem.dpToPx(f.context, 32)))
                        .setDuration(0)
                        .start()
                }
            }
            else -> {
            }
        }
    }

    override fun onStateChanged(view: View, newState: Int) {
        when (mode) {
            0 -> {

                val f = host as DialogHostFragmentA
                // canScrollVertically(1) is true while the list is not at its bottom. The sub
                // header and the divider show only then, and only when the sheet is not hidden.
                val listNotAtBottom =
                    ((f.binding.coupons_container as StoreDetailBinding).nestedScroller as NestedScrollView).canScrollVertically(1)
                (f.binding.couponsSubHeader as TextView).visibility =
                    if (newState != BottomSheetBehavior.STATE_HIDDEN && listNotAtBottom) View.VISIBLE else View.GONE
                (f.binding.coupons_container as StoreDetailBinding).view3.visibility =
                    if (newState != BottomSheetBehavior.STATE_HIDDEN && listNotAtBottom) View.VISIBLE else View.GONE

                // Hiding the sheet pops the top entry of the activity's back stack, which assumes
                // the activity is a MainActivity.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    (f.activity as MainActivity).supportFragmentManager.popBackStack()
                }

            }
            1 -> {

                val f = host as StoreDirectoryFragment

                (f.binding!!.headerView as FrameLayout).isClickable = newState != BottomSheetBehavior.STATE_HIDDEN
                val listNotAtBottom =
                    ((f.binding!!.detailElement as StoreDetailBinding).nestedScroller as NestedScrollView).canScrollVertically(1)
                f.binding!!.statusText.visibility =
                    if (newState != BottomSheetBehavior.STATE_HIDDEN && listNotAtBottom) View.VISIBLE else View.GONE
                (f.binding!!.detailElement as StoreDetailBinding).view3.visibility =
                    if (newState == BottomSheetBehavior.STATE_HIDDEN || !listNotAtBottom) View.GONE else View.VISIBLE

                // On hide, the map returns to its untranslated position, and the route end markers
                // and route line are removed. A null routeLayer skips the cleanup.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    f.binding!!.mapContainer.animate()
                        .translationY(0f)
                        .setDuration(0L)
                        .start()
                    val ww = f.routeLayer
                    if (ww != null) {
                        ww.endMarkers.clear()
                        ww.routeLine?.remove()
                    }
                }

            }
            else -> {
                // For any other mode, hiding the sheet cancels the host dialog. Other states are
                // ignored.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    (host as BottomSheetDialog).cancel()
                }
            }
        }

    }
}
