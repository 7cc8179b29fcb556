/*
 * Sizes a bottom sheet from the fragment's root view height when run. The peek height is
 * heightRatio of that height, and the max height is 80 percent of it.
 */
package app.storemap

import com.google.android.material.bottomsheet.BottomSheetBehavior

class PeekHeightRunnable(
    private val bottomSheetBehavior: BottomSheetBehavior<*>,
    private val fragment: StoreListMapFragment,
    private val heightRatio: Double,
) : Runnable {
    override fun run() {
        val height = (fragment.binding.root.height * heightRatio).toInt()
        bottomSheetBehavior.apply {
            maxHeight = (fragment.binding.root.height * 0.80).toInt()
            setPeekHeight(height)
        }
    }
}
