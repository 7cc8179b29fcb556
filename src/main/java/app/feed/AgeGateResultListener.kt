package app.feed

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

/**
 * The age gate's answer ("AGE_GATE_DATA") to the feed screen that showed it ([kind] 0): a passed
 * gate loads the page again; a cancelled or failed one leaves a pushed page.
 */
class AgeGateResultListener(val fragment: DiscountListFragment, val kind: Int) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (result.getString("AGE_GATE_STATUS") == "SUCCESS") fragment.loadFeatureRoute(fragment.feature, null)
        else if (fragment.screenType == app.config4.ButtonPriority.SECONDARY) fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
