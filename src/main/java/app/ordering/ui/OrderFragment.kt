package app.ordering.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.config4.ButtonPriority
import app.config4.SessionState
import com.google.gson.Gson
import com.google.gson.JsonObject
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OrderFragment(private val navigator: ToolbarUpdater?) : Fragment(),
    GeneratedComponentManager<Any> {
    private val viewModelDelegate: Lazy<ItemEditViewModel> =
        viewModels<ItemEditViewModel>()

    var routeAdditionalData: String? = null
    var isReceipt: Boolean = false
    var screenType: ButtonPriority? = null

    private var componentContext: ContextWrapper? = null

    private var contextCreated = false

    @Volatile
    private var componentManager: FragmentComponentManager? = null

    private val componentLock = Any()

    private var injectionDone = false

    /**
     * Double-checked locking: componentManager is volatile, so a thread skipping the lock still
     * sees a fully built manager, created only once.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager()
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun getContext(): Context? {
        // Before attach this gives null. After detach it keeps returning the cached wrapper only
        // when contextCreated was set.
        if (super.getContext() == null && !contextCreated) return null
        initializeComponentContext()
        return componentContext
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())

    protected fun createComponentManager(): FragmentComponentManager {
        return FragmentComponentManager(this)
    }

    protected fun initializeComponentContext() {
        if (componentContext == null) {
            componentContext =
                FragmentComponentManager.createContextWrapper(super.getContext(), this@OrderFragment)
            // contextCreated becomes true only when the get-context fix is disabled for this
            // context.
            contextCreated = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        if (!injectionDone) {
            injectionDone = true
            // The cast forces the component to be built. injectionDone keeps this to once across
            // both onAttach overloads.
            generatedComponent() as ColorConstants
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // requireArguments throws if no bundle was set, so these keys must arrive with the
        // fragment.
        routeAdditionalData = requireArguments().getString("route_additional_data")
        isReceipt = requireArguments().getBoolean("isReceipt")
        val data = requireArguments().getString("SCREEN_TYPE")
        // Any SCREEN_TYPE other than PRIMARY's string, including a missing one, maps to SECONDARY.
        screenType =
            if (data == ButtonPriority.PRIMARY.toString()) ButtonPriority.PRIMARY else ButtonPriority.SECONDARY

        // Runs after the arguments above are read, because loadOrderData branches on them.
        loadOrderData()
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            SwitchLambda(this, 4)()
        }
        return composeView
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val original: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // The cloned inflater wraps the context, so views inflated here see the component-aware
        // context.
        return original.cloneInContext(
            FragmentComponentManager.createContextWrapper(original, this)
        )
    }

    override fun onResume() {
        super.onResume()
        navigator?.apply {
            this.updateToolbar(SessionState.None, "")
        }
    }

    fun loadOrderData() {
        if (routeAdditionalData != null) {
            val item = Gson().fromJson(routeAdditionalData, JsonObject::class.java)
            // Receipt payloads must carry order_id; with route data but no receipt flag nothing is
            // loaded.
            if (isReceipt) {
                val viewModel = viewModelDelegate.value
                val orderId = item.get("order_id").asString
                // loading is set before the coroutine starts, so the first composition already
                // shows loading.
                viewModel.uiState.update { it.copy(loading = true) }
                viewModel.viewModelScope.launch { viewModel.getOrderBasketState(orderId) }
            }

        } else {
            val viewModel = viewModelDelegate.value
            viewModel.uiState.update { it.copy(loading = true) }
            viewModel.viewModelScope.launch { viewModel.loadOrderItem() }
        }

    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = componentContext
        // A second attach to a different activity is rejected, so the wrapper never outlives its
        // activity.
        Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        if (!injectionDone) {
            injectionDone = true
            generatedComponent() as ColorConstants
        }
    }

}
