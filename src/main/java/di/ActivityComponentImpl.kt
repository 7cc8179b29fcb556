/*
 * Gives one activity its view-model factory and child-component builders, all built from the app
 * component target and the retained component container. Each view-model entry point creates a
 * fresh ViewModelComponentImpl.Builder from that same pair and reads the class map from
 * ViewModelComponentImpl.viewModelKeys. Because of this, the internal factory and hiltViewModel
 * see the same keys. The fragment and view builders are set-then-build objects: the caller must
 * supply the fragment or view before build. The resulting child component receives target, this
 * activity component and that object.
 */
package di

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import app.factory.AppComponent
import app.factory.ComponentFactory
import app.factory.GeneratedComponent
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager

/**
 * An activity's component. [target] is the app component and [container] the retained component
 * the activity's view models are built from; host.ContextListener injects the activity from it.
 */
class ActivityComponentImpl(
    @JvmField val target: AppComponent,
    @JvmField val container: ActivityRetainedComponentImpl,
    @JvmField val activity: Activity
) : ActivityComponent, dagger.hilt.internal.GeneratedComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    ViewComponentManager.ViewComponentBuilderEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {

    /** The view models built by this app's components, by class. */
    fun getScope(): Map<Class<*>, Boolean> = ViewModelComponentImpl.viewModelKeys()

    /**
     * Each call passes the key map together with a new Builder, so no factory or builder is cached
     * in this class.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
            getScope(), ViewModelComponentImpl.Builder(target, container)
        )

    // What hiltViewModel() in the Compose screens builds its factory from.
    override fun getViewModelKeys(): Map<Class<*>, Boolean> = getScope()

    /**
     * This builder uses the same target and container as the one inside the factory, so view
     * models built either way come from the same retained component.
     */
    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder = ViewModelComponentImpl.Builder(target, container)

    /**
     * Each call returns a new builder object that holds its own fragment, so builds for two
     * fragments share no state.
     */
    override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
        private var fragment: Fragment? = null
        override fun fragment(fragment: Fragment): FragmentComponentBuilder = apply { this.fragment = fragment }
        // fragment!! throws NullPointerException if build runs before fragment(...). A second
        // fragment(...) call replaces the first one.
        override fun build() = GeneratedComponent(target, this@ActivityComponentImpl, fragment!!)
    }

    override fun viewComponentBuilder(): ViewComponentBuilder = object : ViewComponentBuilder {
        private var view: View? = null
        override fun view(view: View): ViewComponentBuilder = apply { this.view = view }
        // As with fragments, view!! throws if build runs before view(...), and a later view(...)
        // call replaces the earlier view.
        override fun build() = ComponentFactory(target, this@ActivityComponentImpl, view!!)
    }
}
