package basket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.activity.callbacks.ToolbarUpdater
import app.config4.ButtonPriority
import app.config4.SessionState
import app.coroutines.BaseFragment
import app.ordering.ui.ItemEditViewModel
import app.ordering.ui.OrderBasketContent
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.Feature
import com.torlarel.app.model.RouteInfo
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The basket screen (the "basket" ordering route): the user's basket lines and total, each line
 * opening its route, and the footer button. [refresh] loads it again.
 */
class OrderBasketFragment(private val toolbarUpdater: ToolbarUpdater? = null) : BaseFragment() {
    val viewModel: ItemEditViewModel by viewModels()
    private lateinit var screenType: ButtonPriority

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Any other SCREEN_TYPE, or none, opens it over the current screen.
        screenType = if (requireArguments().getString("SCREEN_TYPE") == ButtonPriority.PRIMARY.toString()) {
            ButtonPriority.PRIMARY
        } else {
            ButtonPriority.SECONDARY
        }
        refresh()
        return ComposeView(requireContext()).apply {
            setContent {
                val basket by viewModel.basketState.collectAsState()
                // The basket's lines can be deleted (a receipt's can't).
                OrderBasketContent(basket, screenType, true) { route ->
                    (requireActivity() as? MainActivity)?.navigateToFeature(Feature(route as RouteInfo), ButtonPriority.SECONDARY)
                }
            }
        }
    }

    fun refresh() {
        viewModel.basketState.update { it.copy(loading = true) }
        viewModel.viewModelScope.launch { viewModel.loadOrderBasket() }
    }

    override fun onResume() {
        super.onResume()
        toolbarUpdater?.updateToolbar(SessionState.None, "")
    }
}
