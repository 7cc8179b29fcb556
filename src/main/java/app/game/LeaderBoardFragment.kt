/*
 * Shows a paged leaderboard in a RecyclerView and sets up Hilt injection within the class itself.
 * onAttach creates a wrapped context and pulls RtServices from the generated component.
 * onCreateView inflates the layout and builds the binding, failing fast if any required child view
 * is missing. onViewCreated attaches LeaderBoardAdapter and a PagingScrollListener, then requests
 * the first page through loadLeaderBoard, whose response goes to a LeaderBoardHandler that holds
 * this fragment as its target.
 */
package app.game

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.callbacks.ToolbarUpdater
import app.api.RtServices
import app.binding.ItemLayoutBinding2
import app.config4.AppConfig
import app.config4.ButtonPriority
import app.config4.DialogHelper
import app.config4.SessionState
import app.factory.GeneratedComponent
import app.support.LeaderBoardHandler
import dagger.hilt.android.flags.FragmentGetContextFix
import androidx.viewbinding.ViewBindings
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import paging.PagingScrollListener
import com.jalvivio.client.android.app.gpm.R
import dagger.hilt.internal.GeneratedComponentManager
import android.content.ContextWrapper
import dagger.hilt.android.internal.managers.FragmentComponentManager
import navigation.ToolbarNavigator
import dagger.hilt.internal.Preconditions

/**
 * ls becomes the toolbar listener; when it is omitted, listener is null and onResume makes no
 * toolbar update.
 */
class LeaderBoardFragment (ls:ToolbarUpdater?=null): Fragment(), GeneratedComponentManager<Any> {

    lateinit var binding: ItemLayoutBinding2
    lateinit var lAdapter: LeaderBoardAdapter
    private lateinit var rtService: RtServices
    /**
     * Created at the end of onViewCreated and shown only for requests made while page is 0.
     */
    var loadingDialog: Dialog? = null

    //Pagination Vars
    var page = 0
    /**
     * Request size used for the first load in onViewCreated.
     */
    val pageSize = 20
    var loading = false
    var isLastPage = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val layoutManager = LinearLayoutManager(context)


        lAdapter= LeaderBoardAdapter()
        // -1 is handed to every holder as userPosition, so a row is outlined in the theme color
        // only if its position text is "-1".
        lAdapter.highlightPosition = -1

        val recyclerView = binding.valueView as RecyclerView

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = lAdapter
        recyclerView.addOnScrollListener(PagingScrollListener(1, this, layoutManager))

        // Uses rtService, which injectFragment has already set during onAttach; the lateinit
        // property would throw if injection had not run.
        loadLeaderBoard(pageSize,false)

        // Tapping the title jumps the list back to the first row.
        binding.titleView.setOnClickListener{ ((binding.valueView as RecyclerView).layoutManager as LinearLayoutManager).scrollToPosition(0)}

        val bg = binding.detailView.background as GradientDrawable?
        bg?.setColor(Color.parseColor(AppConfig.themeColor))
        loadingDialog = DialogHelper.createLoaderDialog(requireContext(), false)
    }

    /**
     * Marks a request as in flight and enqueues an asynchronous getLeaderboard call for the
     * current page and count. The handler receives this fragment, the loadingMoreItems flag and
     * the count, so the response is processed there rather than here.
     */
    fun loadLeaderBoard(count: Int, loadingMoreItems: Boolean) {
        loading = true

        // Only a request for the first page shows the dialog.
        if(page==0) loadingDialog?.show()

        val call = rtService.rtService.getLeaderboard(page, count, 0)
        val callback = LeaderBoardHandler(0)
        callback.target = this
        callback.loading = loadingMoreItems
        callback.count = count
        call.enqueue(callback)
    }


    /**
     * Clones the inflater with the Hilt context wrapper so views inflated for this fragment use
     * the same wrapped context that getContext returns.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val hiltContext = hiltContext
        // Reattaching is allowed only to the activity of the existing wrapped context, because the
        // wrapper from the first attach is kept and reused.
        Preconditions.checkState(
            hiltContext == null || FragmentComponentManager.findActivity(hiltContext) == activity,
            "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained."
        )
        initHiltContext()
        injectFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The null check in initHiltContext and injectedFlag make repeated calls from either
        // onAttach overload do nothing after the first.
        initHiltContext()
        injectFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_leader_board, container, false)
        // id of the view currently looked up, reported if it is missing
        var id = R.id.btnGoTop
        // Each nested check advances id before its lookup; if findSpot is missing, the chain stops
        // with id set to R.id.findSpot and the thrown message names that view.
        val btnGoTop = ViewBindings.findChildViewById(view, R.id.btnGoTop) as Button?
        if (btnGoTop != null) {
            id = R.id.findSpot
            val findSpot = ViewBindings.findChildViewById(view, R.id.findSpot) as Button?
            if (findSpot != null) {
                id = R.id.frameLayout3
                // frameLayout3, frameLayout4 and userImag are checked only for presence and are
                // not passed to the binding.
                if ((ViewBindings.findChildViewById(view, R.id.frameLayout3) as LinearLayout?) != null) {
                    id = R.id.frameLayout4
                    if ((ViewBindings.findChildViewById(view, R.id.frameLayout4) as FrameLayout?) != null) {
                        id = R.id.leaderboardList
                        val leaderboardList = ViewBindings.findChildViewById(view, R.id.leaderboardList) as RecyclerView?
                        if (leaderboardList != null) {
                            id = R.id.player
                            val player = ViewBindings.findChildViewById(view, R.id.player) as TextView?
                            if (player != null) {
                                id = R.id.playerContainer
                                val playerContainer = ViewBindings.findChildViewById(view, R.id.playerContainer) as LinearLayout?
                                if (playerContainer != null) {
                                    id = R.id.userImag
                                    if ((ViewBindings.findChildViewById(view, R.id.userImag) as ImageView?) != null) {
                                        // The root is cast to ConstraintLayout, so a layout with
                                        // another root type fails with ClassCastException.
                                        val root = view as ConstraintLayout
                                        binding = ItemLayoutBinding2(root, btnGoTop, findSpot, leaderboardList,
                                            player, playerContainer, 1)
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        // Missing arguments, or any SCREEN_TYPE other than the string of ButtonPriority.PRIMARY,
        // select Pushed.
        val screenType = if (arguments?.getString("SCREEN_TYPE") == ButtonPriority.PRIMARY.toString()) {
            SessionState.Default
        } else {
            SessionState.Pushed
        }
        listener?.updateToolbar(screenType, AppConfig.storeImageUrl)
    }

    /**
     * Context used for injection; created on the first attach.
     */
    private var hiltContext: ContextWrapper? = null
    private var contextAttached = false
    private var injectedFlag = false
    private val listener: ToolbarNavigator? = ls

    /**
     * Lock and lazily created manager that provides the injection component.
     */
    val componentLock = Any()
    @Volatile
    var componentManager: FragmentComponentManager? = null

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a manager published
     * by another thread, and the recheck under the lock keeps two threads from both creating one.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager =
                        FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun getContext(): Context? {
        // Before attach it returns null unless contextAttached is set; otherwise it creates the
        // wrapper on demand and returns the same instance each time.
        return if (super.getContext() == null && !contextAttached) {
            null
        } else {
            initHiltContext()
            hiltContext
        }
    }

    private fun initHiltContext() {
        if (hiltContext == null) {
            hiltContext =
                FragmentComponentManager.createContextWrapper(super.getContext(), this)
            // contextAttached records whether the get-context fix is disabled, which lets
            // getContext return the wrapper even when super.getContext() is null.
            contextAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    private fun injectFragment() {
        if (!injectedFlag) {
            injectedFlag = true
            // Runs once per instance; the component is cast to GeneratedComponent to reach the app
            // component, whose provider supplies the RtServices that loadLeaderBoard calls.
            rtService = ((generatedComponent() as LeaderBoardFragmentInjector) as GeneratedComponent)
                .appComponent.rtServicesProvider.get() as RtServices
        }
    }
}
