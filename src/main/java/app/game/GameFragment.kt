/*
 * Shows the game screen. onCreateView checks every view in the layout and passes the found ones to
 * a ListStateBinding; if one is missing, it throws a NullPointerException naming it. onViewCreated
 * reads the app config once, fills the image, play button and description, and wires click and
 * pull-to-refresh handlers. It then starts viewModel.refresh() and observes four GameViewModel
 * LiveData streams. Loading goes to LoadingStateHandler. Navigation, message and data go to
 * GameUiUpdater with actions 0, 1 and 2, which bind the lists, show a done dialog and show an
 * error dialog respectively.
 */
package app.game

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.ListStateBinding
import app.store.LoyaltyPrefsRepository
import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.AppVersion
import app.storemap.FunctionObserver
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import discount.DiscountClickListener
import loading.LoadingStateHandler
import androidx.viewbinding.ViewBindings
import app.coroutines.BaseFragment

class GameFragment : BaseFragment(26) {

    lateinit var binding: ListStateBinding
    val viewModel: GameViewModel by viewModels()
    /**
     * Set in onViewCreated. It stays null when the flow emits null or carries no config, and then
     * every config-driven step below is skipped or receives null.
     */
    private var appConfig: AppVersion.AppConfig? = null

    /**
     * This class never assigns it, so it must be set before onViewCreated runs.
     */
    lateinit var dataStoreManager: LoyaltyPrefsRepository

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_game, container, false)
        // missingId advances before each lookup, so the exception names the first view that was
        // not found.
        var missingId = R.id.description
        val description = ViewBindings.findChildViewById(view, R.id.description) as TextView?
        if (description != null) {
            missingId = R.id.explainer
            val explainer = ViewBindings.findChildViewById(view, R.id.explainer) as ImageView?
            if (explainer != null) {
                missingId = R.id.gameImage
                val gameImage = ViewBindings.findChildViewById(view, R.id.gameImage) as ImageView?
                if (gameImage != null) {
                    missingId = R.id.playButton
                    val playButton = ViewBindings.findChildViewById(view, R.id.playButton) as Button?
                    if (playButton != null) {
                        missingId = R.id.player
                        val player = ViewBindings.findChildViewById(view, R.id.player) as TextView?
                        if (player != null) {
                            missingId = R.id.playerContainer
                            // playerContainer and userImag are only checked for presence; neither
                            // is passed to the binding.
                            if ((ViewBindings.findChildViewById(view, R.id.playerContainer) as LinearLayout?) != null) {
                                missingId = R.id.rewardslist
                                val rewardslist = ViewBindings.findChildViewById(view, R.id.rewardslist) as RecyclerView?
                                if (rewardslist != null) {
                                    missingId = R.id.statsContainer
                                    val statsContainer = ViewBindings.findChildViewById(view, R.id.statsContainer) as RecyclerView?
                                    if (statsContainer != null) {
                                        // The root must be a SwipeRefreshLayout, or this cast
                                        // throws. It is passed to the binding twice, as the root
                                        // and as the last view.
                                        val root = view as SwipeRefreshLayout
                                        missingId = R.id.userImag
                                        if ((ViewBindings.findChildViewById(view, R.id.userImag) as ImageView?) != null) {
                                            this.binding = ListStateBinding(root, description, explainer, gameImage, playButton, player, rewardslist, statsContainer, root)
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Blocks the calling thread until pointFlow emits its first value.
        appConfig = runBlocking(EmptyCoroutineContext) {
            dataStoreManager.pointFlow.first()?.appConfig
        }

        Glide.with(requireContext()).load(appConfig?.game?.imageUrl)
            .into(binding.progressView as ImageView)
        // Clips the drawn image to the view's outline, so the background shape trims the image's
        // edges.
        binding.progressView.clipToOutline = true
        (binding.iconView as Button).text = appConfig?.game?.playButton
        binding.titleText.text = appConfig?.game?.description
        binding.messageView.setOnClickListener(DiscountClickListener(this, 10))
        (binding.retryView as SwipeRefreshLayout).setOnRefreshListener(PrefCollectorStateD(this))
        // refresh() runs before the observers below are attached. LiveData hands each new observer
        // its latest value, so a result set in between is still delivered.
        viewModel.refresh()
        // The colour is applied only when the config supplies one; parseColor throws
        // IllegalArgumentException on a malformed string.
        appConfig?.game?.playButtonTextColor?.let {
            val themeColor = Color.parseColor(it)
            (binding.iconView as Button).setTextColor(themeColor)
        }
        // Comparing with true treats a null colour like an empty one, which keeps the default
        // button look. Otherwise the background drawable is swapped first, so the tint has a shape
        // to colour.
        if(appConfig?.game?.playButtonBackgroundColor?.isNotEmpty()==true){
            binding.iconView.setBackgroundResource(R.drawable.button_item_background_main_8)
            binding.iconView.backgroundTintList = appConfig?.game?.playButtonBackgroundColor?.let{
                val themeColor = Color.parseColor(it)
                ColorStateList.valueOf(themeColor)}
        }
        // A mutable holder, made once per view and given to LoadingStateHandler, so any state the
        // handler keeps lasts across loading updates.
        val loadingRef = Ref.ObjectRef<Any?>()
        // Because the observers use viewLifecycleOwner, they detach when the view is destroyed, so
        // a recreated view does not stack a second set.
        viewModel.loading.observe(viewLifecycleOwner, FunctionObserver(LoadingStateHandler(10, loadingRef, this), 5))
        viewModel.navigation.observe(viewLifecycleOwner, FunctionObserver(GameUiUpdater(this,0),5))
        viewModel.message.observe(viewLifecycleOwner, FunctionObserver(GameUiUpdater(this,1),5))
        viewModel.data.observe(viewLifecycleOwner, FunctionObserver(GameUiUpdater(this,2),5))
    }


}
