/*
 * Hosts the subscription list inside a Hilt-managed fragment, setting up its own component
 * manager, context wrapper and view-model factory. Attaching builds the wrapped context and then
 * runs injection once. Creating the view inflates the recycler layout, shows the progress bar and
 * starts loadSubscriptions. Each resume sets the toolbar title, with the session state picked from
 * sourceType. The constructor arguments are not restored when the system rebuilds the fragment,
 * and onCreate relies on that.
 */
package app.carwash

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.activity.callbacks.ToolbarUpdater
import app.api.RtServices
import app.binding.ItemLayoutBinding
import app.config4.ButtonPriority
import app.config4.SessionState
import app.factory.InjectorComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.SubscriptionData
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.launch
import dagger.hilt.android.internal.managers.FragmentComponentManager
import app.location.LocationManager2
import dagger.hilt.internal.Preconditions

class SubscriptionFragment(
    val navigationListener: ToolbarUpdater? = null,
    val subscription: SubscriptionData? = null,
    val sourceType: ButtonPriority = ButtonPriority.SECONDARY,
    val subscriptionListener: SubscriptionListener? = null
) : Fragment(), GeneratedComponentManager<Any> {
    /**
     * Wrapped context returned by getContext. It stays null until ensureComponentContext first
     * runs and is never cleared in this class.
     */
    var componentContext: Context? = null
    /**
     * Taken from FragmentGetContextFix. When true, getContext keeps returning the wrapper even
     * after the base context is gone.
     */
    var contextReady = false
    lateinit var binding: ItemLayoutBinding
    val lock = Any()
    /**
     * Volatile so that the double-checked creation in generatedComponent hands other threads a
     * fully built manager.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null
    /**
     * Guards injectOnce, because both onAttach overloads call it on a single attach.
     */
    var injected = false
    /**
     * Filled by injectOnce. Reading it or router before the first attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tracker: RtServices
    lateinit var router: LocationManager2

    @Suppress("DEPRECATION")
    override fun getContext(): Context? {
        // With contextReady false, this acts like a plain fragment and returns null before attach
        // and after detach. With contextReady true, a wrapper built earlier is still returned
        // after detach.
        if (super.getContext() == null && !contextReady) {
            return null
        }
        ensureComponentContext()
        return componentContext
    }

    @Suppress("DEPRECATION")
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() =
        DefaultViewModelFactories.getFragmentFactory(
            this, super.defaultViewModelProviderFactory
        )

    /**
     * The outer check skips the lock once the manager exists. The inner check stops two threads
     * that both saw null from each creating one.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        // The only assignment is non-null and nothing resets the field, so the !! cannot fail
        // here.
        return componentManager!!.generatedComponent()
    }

    fun ensureComponentContext() {
        // Built only once, so a later attach reuses the first wrapper; onAttach(Activity) checks
        // that it still belongs to the same activity.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must follow super.onAttach, which makes super.getContext() non-null for building the
        // wrapper. Injection comes after, once the component can be reached.
        ensureComponentContext()
        injectOnce()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the fragment manager (after a rotation), the list has lost where a package's
        // pick goes, so it goes.
        if (subscriptionListener == null) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // container itself.
        binding = ItemLayoutBinding.bindContainer(
            inflater.inflate(R.layout.fragment_recycler_view, container, false)
        )
        (binding.firstView as ProgressBar).setVisibility(View.VISIBLE)
        // Uses the fragment's lifecycleScope, not the view's, so the load runs until the fragment
        // is destroyed, even if the view is torn down first.
        lifecycleScope.launch { loadSubscriptions(this@SubscriptionFragment) }
        // The layout's root must be a FrameLayout, otherwise this cast throws.
        return binding.root as FrameLayout
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated by this fragment receive the Hilt-wrapped context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun onResume() {
        super.onResume()
        // PRIMARY maps to Default and every other value maps to Pushed. The default SECONDARY
        // therefore gives Pushed.
        val sessionState = if (sourceType == ButtonPriority.PRIMARY)
            SessionState.Default else SessionState.Pushed
        navigationListener?.updateToolbar(sessionState, "Select Your Subscription")
    }

    // Pulls the dependencies from the generated component the first time the fragment attaches.
    fun injectOnce() {
        if (!injected) {
            injected = true
            (generatedComponent() as CarWashMarkerExtra as InjectorComponent).appGraph.run {
                tracker = rtServicesProvider.get() as RtServices
                router = locationManagerProvider.get() as LocationManager2
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Passes on the first attach or when attaching again to the same activity, and throws if
        // the wrapper belongs to a different activity.
        Preconditions.checkState(
            componentContext == null ||
                    FragmentComponentManager.findActivity(componentContext) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureComponentContext()
        injectOnce()
    }

}
