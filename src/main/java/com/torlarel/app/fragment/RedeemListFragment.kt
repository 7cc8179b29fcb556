/*
 * Lists loyalty cards from RtServices.rtService in a RecyclerView inside a pull-to-refresh layout.
 * onViewCreated wires the list, adapter and spinner and starts the first load, and a pull calls
 * onRefresh; both paths end in showCards through the file-private enqueue extension. The fragment
 * hands itself to RewardsAdapter as its PairSelectionListener and forwards each onPairSelected
 * call to presenter.
 */
package com.torlarel.app.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torlarel.app.customView.LockableViewPager
import com.torlarel.app.customView.horizontalSlider.HorizontalSliderItem
import dagger.hilt.android.AndroidEntryPoint
import app.api.RtServices
import javax.inject.Inject
import app.config4.AppConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.binding.ItemLayoutBinding2
import app.comments.PairSelectionListener
import app.comments.RewardsAdapter
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.CardsResponse

@AndroidEntryPoint
open class RedeemListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, PairSelectionListener {

    var position: Int = -1

    private var slider: HorizontalSliderItem? = null
    private var pager: LockableViewPager? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var adapter: RewardsAdapter? = null
    var presenter: PairSelectionListener? = null // the merged handlers/MultiHandler's kind 7 (TabPagerAdapter)
    var list: List<Any>? = null
    var revList: List<Any>? = null

    @Inject
    lateinit var rtRepository: RtServices

    private var rvList: RecyclerView? = null
    private var title: TextView? = null
    private var binding: ItemLayoutBinding2? = null

    /**
     * The answer's cards fill the list (their rows), and the refresh spinner stops.
     */
    override fun onRefresh() {
        // Routed through the enqueue extension at the bottom of the file, so success, HTTP errors
        // and network failures all reach showCards.
        RtServices.rtService.getLoyaltyCards().enqueue { response ->
            showCards(response)
        }
    }

    /** A failed call (no response) leaves the list as it was. */
    private fun showCards(response: Response<BaseResponse2<CardsResponse>>?) {
        // The isSuccessful check runs after the chain, so an error response's body is never shown;
        // on success the cards become the adapter's items and replace its rows before the full
        // redraw.
        response?.body()?.getData()?.cardDataList?.takeIf { response.isSuccessful }?.let { cards -> adapter?.run { items = cards; rows.clear(); rows.addAll(cards); notifyDataSetChanged() } }
        // Reached on every outcome, so the spinner started in onViewCreated or by a pull always
        // stops.
        refreshLayout?.isRefreshing = false
    }

    override fun onPairSelected(source: String, target: String) {
        // presenter must be set before a selection arrives, or the !! throws.
        presenter!!.onPairSelected(source, target)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = ItemLayoutBinding2.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView stores the binding before this runs, so the !! holds in the normal fragment
        // lifecycle.
        val viewBinding = binding!!
        rvList = viewBinding.list
        title = viewBinding.title
        // The layout's root must be a SwipeRefreshLayout and the slider root a
        // HorizontalSliderItem, or these casts throw.
        refreshLayout = viewBinding.root as SwipeRefreshLayout
        slider = viewBinding.sliderView.root as HorizontalSliderItem
        pager = viewBinding.redeemPager
        if (isAdded) {
            val mLayoutManager = LinearLayoutManager(activity)
            rvList?.layoutManager = mLayoutManager
            adapter = RewardsAdapter(this)
            rvList?.adapter = adapter
            refreshLayout?.setOnRefreshListener(this)
            // Color.parseColor throws IllegalArgumentException if the configured accent string
            // cannot be parsed.
            refreshLayout?.setColorSchemeColors(
                Color.parseColor(AppConfig.accentColor)
            )
            // The spinner is shown before the first request so the initial load looks like a
            // pull-to-refresh.
            refreshLayout?.isRefreshing = true
            RtServices.rtService.getLoyaltyCards().enqueue { response ->
                showCards(response)
            }
        }
    }
}

/** A call whose answer [done] takes whole: the response, or null on a failure. */
private fun <T> Call<T>.enqueue(done: (Response<T>?) -> Unit) = enqueue(object : Callback<T> {
    // Each outcome calls done exactly once; a failure passes null and the Throwable is dropped, so
    // callers only learn that no response came.
    override fun onResponse(call: Call<T>, response: Response<T>) = done(response)
    override fun onFailure(call: Call<T>, t: Throwable) = done(null)
})
