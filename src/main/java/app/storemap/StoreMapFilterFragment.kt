/*
 * Filter screen fragment whose dependencies are injected through Hilt and which shares
 * StoreSearchViewModel with its activity. Once the view exists, it tints the root and submit
 * button with the theme color. It also starts LifecycleCollector's observeFilterHints in
 * lifecycleScope and passes every mapData value to a new StoreInfoCallback. On resume it titles
 * the toolbar "Filters" when an updater was supplied.
 */
package app.storemap

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import app.activity.callbacks.ToolbarUpdater
import app.binding.StoreFilterBinding
import app.coroutines.BaseFragment
import app.config4.AppConfig
import app.config4.SessionState
import app.store.LoyaltyPrefsRepository

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class StoreMapFilterFragment(
    toolbarUpdater: ToolbarUpdater? = null,
) : BaseFragment() {

    @Inject
    lateinit var storeRepository: LoyaltyPrefsRepository

    /**
     * This is assigned in onCreateView, so reading it before then throws.
     */
    lateinit var binding: StoreFilterBinding

    /**
     * activityViewModels gives the activity-scoped instance, so other fragments of the same
     * activity see the same mapData.
     */
    val viewModel: StoreSearchViewModel by activityViewModels()

    private val toolbarUpdater: ToolbarUpdater? = toolbarUpdater

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = StoreFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.backgroundTintList = ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
        binding.btnSubmit.backgroundTintList = ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
        // This coroutine is tied to the fragment's lifecycle, not the view's, so it can outlive a
        // destroyed view.
        lifecycleScope.launch {
            LifecycleCollector().observeFilterHints(this@StoreMapFilterFragment)
        }

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed. A
        // fresh StoreInfoCallback is built for each emitted value.
        viewModel.mapData.observe(
            viewLifecycleOwner,
            { selectedMapStoreData ->
                StoreInfoCallback(this, 0).invoke(selectedMapStoreData)
            },
        )
    }

    override fun onResume() {
        super.onResume()
        // With a null updater the toolbar is left unchanged.
        toolbarUpdater?.updateToolbar(SessionState.None, "Filters")
    }
}
