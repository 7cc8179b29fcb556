/*
 * Gives each fragment one component object that it can cast to whichever injector interface it
 * needs, because this class lists them all. The three fields are set once at construction and hold
 * the app component, the activity's component and the fragment. Of the members declared here, only
 * appGraph and the view-model factory are implemented; the other interfaces get no overrides in
 * this class.
 */
package app.factory

import androidx.fragment.app.Fragment
import app.clips.ui.LoyaltyClickListener
import app.inbox.InboxFragmentInjector
import app.game.LeaderBoardFragmentInjector
import app.ordering.ui.ColorConstants
import com.torlarel.app.fragment.AgeGateDialogInjector
import com.torlarel.app.fragment.ChildScreenMarker
import com.torlarel.app.fragment.ComponentProvider
import com.torlarel.app.fragment.ContentOwner
import com.torlarel.app.fragment.FragmentComponentEntryPoint
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import di.ActivityComponentImpl
import di.ViewModelComponentImpl

/**
 * A fragment's component (built by Hilt's FragmentComponentManager through the activity's
 * component). Fragments cast it to their own injector type, then read [appComponent]'s
 * providers; a fragment's injector interface is listed here when it joins the build.
 */
class GeneratedComponent(
    @JvmField val appComponent: AppComponent,
    @JvmField val activityComponent: ActivityComponentImpl,
    @JvmField val fragment: Fragment
) : FragmentComponent, dagger.hilt.internal.GeneratedComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    com.torlarel.app.fragment.FragmentComponent, ContentOwner, AgeGateDialogInjector, ChildScreenMarker,
    ComponentProvider, FragmentComponentEntryPoint, ColorConstants, LoyaltyClickListener,
    app.login.ui.GameViewModel, InboxFragmentInjector, app.login.LoyaltyLoginFragmentInjector,
    app.login.ComponentHolder, app.carwash.CarWashMarkerExtra, app.carwash.ReceiptsEntryPoint, InjectorComponent,
    LeaderBoardFragmentInjector {

    /**
     * InjectorComponent's view of the app component, which is the same object held in
     * appComponent.
     */
    override val appGraph: AppComponent get() = appComponent

    /**
     * Each call builds a new factory from the view-model keys and a builder that pairs the app
     * component with the activity's container. That way the fragment's view models draw on the
     * app-level providers.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
            ViewModelComponentImpl.viewModelKeys(),
            ViewModelComponentImpl.Builder(appComponent, activityComponent.container)
        )
}
