/*
 * Hosts a Compose screen inside a BaseFragment. onCreateView builds a ComposeView whose content is
 * FragmentContent built from this fragment and 1. Each onResume resets the toolbar through
 * routeModel to ToolbarStyle.None with an empty title. ShareOrRouteHandler reads navigator to open
 * features.
 */
package app.clips.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.activity.callbacks.ToolbarUpdater
import app.bridge2.ProxyHandler
import app.config4.ButtonPriority as ClipsScreenState
import app.config4.SessionState as ToolbarStyle
import app.coroutines.BaseFragment
import navigation.ToolbarNavigator
import app.screens.FragmentContent
import androidx.compose.ui.platform.ComposeView

class RouteSelectionFragment(
    val routeModel: ToolbarNavigator? = null,
    val navigator: ProxyHandler? = null
) : BaseFragment(18) {
    /**
     * Reading either lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var screenState: ClipsScreenState
    lateinit var routeTitle: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = ComposeView(requireContext())
        view.setContent { FragmentContent(this, 1).Content() }

        return view
    }

    override fun onResume() {
        super.onResume()
        // Skipped when routeModel is null. Otherwise the cast throws unless routeModel also
        // implements ToolbarUpdater.
        routeModel?.let {
            (it as ToolbarUpdater).updateToolbar(ToolbarStyle.None, "")
        }
    }
}
