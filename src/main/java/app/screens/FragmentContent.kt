package app.screens

import androidx.compose.runtime.Composable
import app.clips.ui.ClipScreen
import app.clips.ui.RouteSelectionFragment
import app.clips.ui.ShareOrRouteHandler

/** The Compose content of a fragment; kind 1 (the only one the app uses) is RouteSelectionFragment's clips feed. */
class FragmentContent(private val fragment: RouteSelectionFragment, private val kind: Int) {

    @Composable
    fun Content() {
        // The feed sits above the tab bar, so it needs no bottom padding for it. Its title opens
        // the feed at that clip (the route's clip id).
        ClipScreen(
            bottomBarHeight = 0f,
            title = fragment.routeTitle,
            screenType = fragment.screenState,
            onShareVideo = ShareOrRouteHandler(fragment, 0),
            onShareImage = ShareOrRouteHandler(fragment, 1),
            onRouteClick = ShareOrRouteHandler(fragment, 2),
        )
    }
}
