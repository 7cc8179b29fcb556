package app.factory

import android.view.View
import dagger.hilt.android.components.ViewComponent
import di.ActivityComponentImpl

/**
 * A view's component (built by Hilt's ViewComponentManager through the activity's component).
 * Views cast it to their own injector type, then read [singletonComponent]'s providers; a view's
 * injector interface is listed here when it joins the build.
 */
class ComponentFactory(
    @JvmField val singletonComponent: AppComponent,
    @JvmField val activityComponent: ActivityComponentImpl,
    @JvmField val view: View
) : ViewComponent, dagger.hilt.internal.GeneratedComponent, app.ui.rewards.ComponentHolder
