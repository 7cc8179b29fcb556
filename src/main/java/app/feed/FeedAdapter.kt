/*
 * Renders barcode component sections as rows, one view type per section key. "barcode" and unknown
 * keys use FeedItemViewHolder in mode 0, and "scan_to_pay" uses it in mode 1. "pay_at_pump" uses a
 * PayAtPumpViewHolder, built after its child views are checked. The row count comes from the
 * constructor rather than from the keys. Each holder is bound with the whole sections object and
 * reads its own part.
 */
package app.feed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feed.FeedActionListener
import app.api.RtServices
import app.binding.BarcodeItemBinding
import app.binding.VariantViewBinding
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.feed.model.BarcodeComponentData
import com.torlarel.app.model.Element
import androidx.viewbinding.ViewBindings

class FeedAdapter(
    private val element: Element,
    private val barcodeData: BarcodeComponentData,
    private val listener: FeedActionListener,
    rtService: RtServices,
    private val itemCount: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the section keys in the order the JSON object yields them. The list is empty when
     * sections is null, and then any position fails in getItemViewType.
     */
    private val keys = barcodeData.sections?.keySet()?.toList() ?: emptyList<String>()

    /**
     * Positions index keys, so this count must not exceed keys.size.
     */
    override fun getItemCount(): Int = itemCount

    /**
     * With keys ["barcode", "pay_at_pump"], position 1 gives view type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when (keys[position]) {
            "barcode" -> 0
            "pay_at_pump" -> 1
            "scan_to_pay" -> 2
            else -> 0
        }
    }

    /**
     * Every holder gets the full sections object rather than the entry for its position. The cast
     * needs each holder created below to extend BaseViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val current = holder as BaseViewHolder
        current.bind(barcodeData.sections)
    }

    override fun onCreateViewHolder(p0: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var current: RecyclerView.ViewHolder? = null
        val clickHandler = listener
        when (viewType) {
            0 ->
                {
                    current = FeedItemViewHolder(BarcodeItemBinding.inflate(LayoutInflater.from(p0.context), p0), element, clickHandler, 0)
                }
            1 ->
                {
                    // The layout is inflated unattached. Each lookup records its id first, so the
                    // exception names the first missing child.
                    val view = LayoutInflater.from(p0.context).inflate(R.layout.item_pay_pump, p0, false)
                    // id of the first child view that could not be found
                    var missingId = R.id.copy
                    val copy: TextView? = ViewBindings.findChildViewById(view, R.id.copy)
                    if (copy != null) {
                        missingId = R.id.header
                        val header: TextView? = ViewBindings.findChildViewById(view, R.id.header)
                        if (header != null) {
                            missingId = com.instabug.all.R.id.icon
                            val icon: ImageView? = ViewBindings.findChildViewById(view, com.instabug.all.R.id.icon)
                            if (icon != null) {
                                return PayAtPumpViewHolder(
                                    VariantViewBinding(view as FrameLayout, copy, header, icon),
                                    element,
                                    clickHandler)
                            }
                        }
                    }
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
                }
            2 ->
                {
                    current =
                        FeedItemViewHolder(BarcodeItemBinding.inflate(LayoutInflater.from(p0.context), p0), element, clickHandler, 1)
                }
            else -> {
                current = FeedItemViewHolder(BarcodeItemBinding.inflate(LayoutInflater.from(p0.context), p0), element, clickHandler, 0)
            }
        }
        // Branch 1 returns or throws, and every other branch assigns current, so the !! does not
        // throw here.
        return current!!
    }

}
