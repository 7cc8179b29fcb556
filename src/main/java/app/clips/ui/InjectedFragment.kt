/*
 * A fragment that wires up Hilt's component handling itself and shows the clips screen in Compose.
 * Both onAttach overloads build the component context wrapper once, then fetch the generated
 * component once. getContext and the layout inflater both hand out that wrapper, so requireContext
 * in onCreateView builds the ComposeView on it. onCreateView reads the SCREEN_TYPE argument into
 * screenType before composing ClipsScreen with this fragment. onResume asks the optional navigator
 * to reset the toolbar.
 */
package app.clips.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.config4.ButtonPriority
import app.config4.SessionState
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import navigation.ToolbarNavigator

class InjectedFragment @JvmOverloads constructor(val listener: ToolbarNavigator? = null) : Fragment(), GeneratedComponentManager<Any> {

    /**
     * Set by FragmentGetContextFix when the wrapper is first built. While it is false and there is
     * no base context, getContext returns null.
     */
    private var injected: Boolean = false
    /**
     * Guards injectIfNeeded so that two attach callbacks on one attach fetch the component only
     * once.
     */
    private var injectionDone: Boolean = false   // true после injectIfNeeded()
    private var contextWrapper: ContextWrapper? = null
    /**
     * Null until onCreateView runs. It is then PRIMARY only when the SCREEN_TYPE argument equals
     * PRIMARY's toString(); a missing key or any other value gives SECONDARY.
     */
    var screenType: ButtonPriority? = null

    /**
     * Returns the wrapper, not the host context, so lookups through it see the fragment component.
     * With no base context it returns null unless injected is true.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !injected) return null
        ensureContextWrapper()
        return contextWrapper
    }

    /**
     * Wraps the fragment's default factory in Hilt's fragment factory, so view models are created
     * by Hilt's factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    // --- Manager ---
    @Volatile private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()

    /**
     * Double-checked locking on the volatile field: the lock is taken only while no manager
     * exists, so concurrent first calls still share one manager.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) componentManager = FragmentComponentManager(this)
            }
        }
        return componentManager!!.generatedComponent()
    }

    // --- Lifecycle ---

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val base = super.onGetLayoutInflater(savedInstanceState)
        // Clones the inflater onto a component context wrapper, so views inflated for this
        // fragment get that context.
        return base.cloneInContext(FragmentComponentManager.createContextWrapper(base, this))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()
        injectIfNeeded()
    }

    @Deprecated("Deprecated in Java")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val cw = contextWrapper
        // A wrapper built on an earlier attach must belong to this same activity. Attaching again
        // to a different activity fails the check.
        Preconditions.checkState(
            cw == null || FragmentComponentManager.findActivity(cw) === activity,
            "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained."
        )
        ensureContextWrapper()
        injectIfNeeded()
    }

    override fun onResume() {
        super.onResume()
        // On every resume, when a navigator was given, the toolbar is reset with SessionState.None
        // and an empty string.
        listener?.updateToolbar(SessionState.None, "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())
        // requireArguments throws if the fragment was created without arguments.
        screenType =
            if (requireArguments().getString("SCREEN_TYPE") == ButtonPriority.PRIMARY.toString()) ButtonPriority.PRIMARY
            else ButtonPriority.SECONDARY

        composeView.setContent { Content() }

        return composeView
    }

    @Composable
    private fun Content() {
        ClipsScreen(fragment = this)
    }

    /**
     * Builds the wrapper only on the first call. Later calls keep it even if the base context has
     * changed.
     */
    private fun ensureContextWrapper() {
        val base = super.getContext()
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(base, this)
            injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(base)
        }
    }

    private fun injectIfNeeded() {
        if (injectionDone) return
        // The flag is set before the component is fetched, so a re-entrant call returns at once.
        injectionDone = true
        (generatedComponent() as LoyaltyClickListener)
    }

}
