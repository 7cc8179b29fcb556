/*
 * Shows a paged inbox list inside a swipe-to-refresh layout and wires it to InboxViewModel. Both
 * onAttach overloads build a wrapped component context once, and getContext and
 * onGetLayoutInflater then hand that wrapper out. onCreateView inflates the layout and stores the
 * binding. onViewCreated depends on that binding: it seeds the count, starts the first load, and
 * connects refresh, the adapter, scroll paging and four LiveData observers. onResume picks the
 * toolbar state from source.
 */
package app.inbox

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.VariantViewBinding
import app.bugreport3.ServiceAdapter
import paging.PagingScrollListener
import com.jalvivio.client.android.app.gpm.R
import dagger.hilt.internal.GeneratedComponentManager
import app.config4.AppConfig
import app.config4.ButtonPriority
import app.config4.SessionState
import kotlinx.coroutines.launch
import listeners.RefreshCallback
import dagger.hilt.android.internal.managers.FragmentComponentManager
import app.storemap.FunctionObserver
import dagger.hilt.internal.Preconditions
import dagger.hilt.android.flags.FragmentGetContextFix
import androidx.viewbinding.ViewBindings
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import app.activity.callbacks.ToolbarUpdater

class InboxFragment : Fragment(), GeneratedComponentManager<Any> {

    /**
     * viewModels() takes its factory from defaultViewModelProviderFactory below, so the model is
     * built through the Hilt factory.
     */
    val viewModel: InboxViewModel by viewModels()
    /**
     * Assigned in onCreateView; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VariantViewBinding
    lateinit var mAdapter: NotificationAdapter
    var toolbarUpdater: ToolbarUpdater? = null
    var source: ButtonPriority? = null
    /**
     * Copied into the view model's count each time onViewCreated runs.
     */
    var pendingPosition = 0

    // Component plumbing: context wrapper, lazily built component manager and injection flag
    var componentContext: android.content.ContextWrapper? = null
    var disableGetContextFix = false
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentManagerLock = Any()
    var injected = false

    /**
     * While detached this returns null, unless an earlier attach set disableGetContextFix;
     * otherwise it returns the single wrapper built by initializeComponentContext.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        // The injected flag keeps the component lookup to one run even when both onAttach
        // overloads fire.
        if (!injected) {
            injected = true
            generatedComponent() as InboxFragmentInjector
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        val view = inflater.inflate(R.layout.fragment_inbox, container, false)
        // missingId records which lookup failed, so the exception names it: recycler_view if the
        // list is absent, tv_empty if only the empty view is.
        var missingId = R.id.recycler_view
        val recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view) as RecyclerView?
        if (recyclerView != null) {
            // The root is itself the SwipeRefreshLayout; a root of any other type throws
            // ClassCastException.
            val layout = view as SwipeRefreshLayout
            missingId = R.id.tv_empty
            val emptyView = ViewBindings.findChildViewById(view, R.id.tv_empty) as TextView?
            if (emptyView != null) {
                binding = VariantViewBinding(layout, recyclerView, layout, emptyView, 1)
                return layout
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Clones the inflater onto the component wrapper, so views inflated here receive that
        // context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun onResume() {
        super.onResume()
        // Example: a PRIMARY source gives Default; null or any other value gives Pushed.
        val state = if (source == ButtonPriority.PRIMARY)
            SessionState.Default
        else
            SessionState.Pushed
        toolbarUpdater?.updateToolbar(state, "Inbox")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.mutableCount.value = pendingPosition
        (binding.label as RecyclerView).setHasFixedSize(true)
        val manager = LinearLayoutManager(activity)
        val model = viewModel
        // Loading is set before the launch, and getItems clears it only after the call returns, so
        // the loading observer sees the whole fetch.
        model.mutableLoading.value = true
        // The fetch runs in viewModelScope, so it outlives the view and is cancelled only when the
        // view model is cleared.
        model.viewModelScope.launch { model.getItems() }
        val view = binding.icon as SwipeRefreshLayout
        // parseColor throws IllegalArgumentException if themeColor cannot be parsed.
        view.setColorSchemeColors(Color.parseColor(AppConfig.themeColor))
        val view2 = binding.icon as SwipeRefreshLayout
        view2.setOnRefreshListener(RefreshCallback(this, 15))
        mAdapter = NotificationAdapter(ServiceAdapter(this, 24))
        val view3 = binding.label as RecyclerView
        view3.setLayoutManager(manager)
        val view4 = binding.label as RecyclerView
        view4.setAdapter(mAdapter)
        val view5 = binding.label as RecyclerView
        // The listener gets the same manager that the list uses, so both read the same positions.
        view5.addOnScrollListener(PagingScrollListener(2, manager, this))
        // Observers bound to viewLifecycleOwner are removed when the view is destroyed, so
        // recreating the view does not stack duplicates.
        viewModel.loading.observe(viewLifecycleOwner, FunctionObserver(InboxObserver(this, 0), 6))
        viewModel.empty.observe(viewLifecycleOwner, FunctionObserver(InboxObserver(this, 1), 6))
        viewModel.count.observe(viewLifecycleOwner, FunctionObserver(InboxObserver(this, 2), 6))
        viewModel.items.observe(viewLifecycleOwner, FunctionObserver(InboxObserver(this, 3), 6))
    }

    fun initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * If a wrapper already exists, the new activity must be the one that wrapper belongs to,
     * because the wrapper and component are built only once.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val context = componentContext
        Preconditions.checkState(
            context == null || FragmentComponentManager.findActivity(context) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        if (!injected) {
            injected = true
            generatedComponent() as InboxFragmentInjector
        }
    }

}
