/*
 * Renders one of three kinds of RecyclerView rows, fixed at construction by `kind`: 0 draws gas
 * price rows from a list of GasData, 1 draws reward tiles from a list of Stats, and any other
 * value draws the options of a single Element. getItemCount, onCreateViewHolder and
 * onBindViewHolder each switch on the same `kind` and cast `items` to match, so a mismatched pair
 * fails with a ClassCastException. Option rows write each option's id and selected flag into the
 * element's shared dataToSend map, which their click listeners also receive. A single-select
 * element also records its selected row in a companion field shared by every instance.
 */
package app.storemap

import app.feed.FeedActionListener
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.switchmaterial.SwitchMaterial
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.feed.model.Stats
import com.torlarel.app.model.Element
import com.torlarel.app.model.Options
import com.torlarel.app.store.models.GasData
import app.binding.ItemLayoutBinding2
import app.binding.VariantViewBinding
import app.feed.BackgroundDrawableTarget
import app.feed.DiscountTileViewHolder
import app.feed.ElementClickListener
import app.feed.OptionClickListener
import app.feed.OptionViewHolder
import app.feed.TintedDrawableTarget
import app.views.ViewLookup
import java.util.HashMap

/**
 * The list constructor must be given kind 0 or 1, because any other kind makes every method treat
 * `items` as an Element.
 */
class StoreAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * For an option element, a null options list gives zero rows, so onBindViewHolder is never
     * called for it.
     */
    override fun getItemCount(): Int {
        return when (kind) {
            0 -> (items as List<GasData>).size
            1 -> (items as List<Stats>).size
            else -> { val element = items as Element
               if (element.options == null) 0 else element.options!!.size
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (kind) {
            0 -> (holder as GasPriceViewHolder).apply {
                val gasData: GasData = (items as List<GasData>)[position]
                binding.apply {
                    val type = secondView as TextView
                    type.setText(gasData.type)
                    // Color.parseColor throws IllegalArgumentException on a colour string it
                    // cannot parse; one colour is used for the type, the price and the underline.
                    type.setTextColor(Color.parseColor(gasData.color))
                    val price = firstView as TextView
                    // Prefixes the price with a dollar sign, so a price of 3.49 shows as "$3.49".
                    price.setText(String.format("$%s", gasData.price))
                    price.setTextColor(Color.parseColor(gasData.color))
                    thirdView.apply {
                        setBackgroundColor(Color.parseColor(gasData.color))
                        // INVISIBLE keeps the underline's space, so underlined and plain rows stay
                        // the same height.
                        setVisibility(if (gasData.underline) View.VISIBLE else View.INVISIBLE)
                    }
                }
            }
            1 -> (holder as DiscountTileViewHolder).apply {
                val rewardStats: Stats = (items as List<Stats>)[position]
                (binding.firstView as TextView).setText(rewardStats.title)
                (binding.thirdView as TextView).setText(rewardStats.subtitle)
                // The image is loaded asynchronously, so the icon appears after the text.
                Glide.with(itemView).load(rewardStats.icon).into(binding.secondView as ImageView)
            }
            else -> (holder as OptionViewHolder).apply {
                val element = items as Element
                // The position is at most options.size - 1 because getItemCount counts the same
                // list.
                val options: Options? = if (element.options != null) element.options!!.get(position) else null
                // The map is created on the element itself first, so every row of this element
                // writes into one map instead of each row filling a throwaway copy.
                if (element.dataToSend == null) element.dataToSend = HashMap()
                val valueToSend: HashMap<String, String> = element.dataToSend ?: HashMap()
                if (options != null) {
                    // Each bind overwrites this option's entry with "true" or "false"; options
                    // whose rows have never been bound have no entry yet.
                    valueToSend.put(options.id, options.selected.toString())
                }

                val subject = binding.subject as TextView
                val toggleImage = binding.toggleImage as ImageView
                val finePrint = binding.finePrint as TextView
                val radioBtn = binding.radioBtn as RadioButton
                val switchBtn = binding.switchBtn as SwitchMaterial
                subject.setText(options?.subject)
                finePrint.setText(options?.finePrint)
                // GONE removes the view's space, so a row without fine print or an image
                // collapses.
                finePrint.setVisibility(if (options?.finePrint != null) View.VISIBLE else View.GONE)
                toggleImage.setVisibility(if (options?.image != null) View.VISIBLE else View.GONE)
                Glide.with(itemView).load(options?.image).into(toggleImage)
                // Only "toggle" shows the switch and only "radio" shows the radio button; any
                // other option type hides both while keeping their space.
                switchBtn.setVisibility(if ("toggle" != element.optionType) View.INVISIBLE else View.VISIBLE)
                radioBtn.setVisibility(if ("radio" == element.optionType) View.VISIBLE else View.INVISIBLE)
                radioBtn.setChecked(options != null && options.selected)
                // The field is static, so the last selected single-select row bound by any adapter
                // wins. It is only set here and never cleared; multiselect elements leave it
                // untouched.
                if (!element.multiselect && options != null && options.selected) {
                    StoreAdapter.selectedPosition = position
                }
                if (options != null) {
                    val optionAdapter = holder.adapter
                    if (element.optionType == "radio") {
                        // One state set is checked and the other is not checked, so exactly one
                        // image applies to the radio button at a time.
                        val states = arrayOf(
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        )
                        // Both image loads feed this one drawable, which is set as the background
                        // at once; the images fill in when the loads finish.
                        val stateListDrawable = StateListDrawable()
                        val selectRequest = Glide.with(itemView)
                            .load(element.selectImage)
                        selectRequest.into(TintedDrawableTarget(stateListDrawable, states, 0) as com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable>)
                        val deselectRequest = Glide.with(itemView)
                            .load(element.deselectImage)
                        deselectRequest.into(BackgroundDrawableTarget(stateListDrawable, states, holder, 0) as com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable>)

                        radioBtn.setBackground(stateListDrawable)
                        // The button can't take clicks, so selection goes through the row's
                        // listener, which receives the shared value map and the adapter.
                        radioBtn.setClickable(false)
                        itemView.setOnClickListener(OptionClickListener(element, options, holder, optionAdapter, position, valueToSend, 0))
                    } else if (element.optionType == "toggle") {
                        switchBtn.setTrackTintList(trackTint)
                        switchBtn.setThumbTintList(thumbTint)
                        switchBtn.setChecked(options.selected)
                        // The switch gets its own listener here; radio rows use the row click set
                        // above.
                        switchBtn.setOnClickListener(ElementClickListener(element, options, optionAdapter, position, valueToSend))
                    }
                }
            }
        }
    }

    /**
     * `viewType` is ignored; `kind` alone picks the layout.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (kind) {
            0 -> {
                val view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_gas_price, group, false)
                // `missingId` is moved forward before each lookup, so the exception names the
                // first view that was not found. For example, if price is found but type is not,
                // the message names R.id.type.
                var missingId = R.id.price
                val price = ViewLookup.findChildViewById(view, R.id.price) as TextView?
                if (price != null) {
                    missingId = R.id.type
                    val type = ViewLookup.findChildViewById(view, R.id.type) as TextView?
                    if (type != null) {
                        missingId = R.id.underline
                        val underline: View? = ViewLookup.findChildViewById(view, R.id.underline)
                        if (underline != null) {
                            return GasPriceViewHolder(
                                VariantViewBinding(view as ConstraintLayout, price, type, underline, 8)
                            )
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(missingId))
            }
            1 -> {
                val view = com.torlarel.app.utils.ViewInflater.inflate(group, R.layout.item_reward_stats, group, false)
                var missingId = R.id.heading
                val heading = ViewLookup.findChildViewById(view, R.id.heading) as TextView?
                if (heading != null) {
                    missingId = com.instabug.all.R.id.icon
                    val icon = ViewLookup.findChildViewById(view, com.instabug.all.R.id.icon) as ImageView?
                    if (icon != null) {
                        missingId = R.id.label
                        // The label view is only checked for presence and is not kept, but the
                        // layout must still contain it or creation throws.
                        if ((ViewLookup.findChildViewById(view, R.id.label) as TextView?) != null) {
                            missingId = R.id.subject
                            val subject = ViewLookup.findChildViewById(view, R.id.subject) as TextView?
                            if (subject != null) {
                                // Heading, icon and subject become firstView, secondView and
                                // thirdView, which onBindViewHolder fills with the title, the icon
                                // image and the subtitle.
                                return DiscountTileViewHolder(
                                    VariantViewBinding(view as ConstraintLayout, heading, icon, subject, 10)
                                )
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(missingId))
            }
            else -> {
                // The option holder receives this adapter.
                OptionViewHolder(
                    this,
                    ItemLayoutBinding2.inflateOptionBox(
                        LayoutInflater.from(group.getContext()), group
                    )
                )
            }
        }
    }

    /**
     * Holds a List<GasData> for kind 0, a List<Stats> for kind 1, or an Element otherwise.
     */
    val items: Any

    val kind: Int

    companion object {
        // position of the selected option of a single-select element
        @JvmField
        var selectedPosition = -1
    }

    /**
     * Stores the list as given, so later changes to the list show up on the next bind or count.
     */
    constructor(itemList: List<*>, kind: Int) : super() {
        this.kind = kind
        items = itemList
    }

    /**
     * Always uses kind 2, the option-row branch.
     */
    constructor(element: Element, listener: FeedActionListener) : super() {
        kind = 2
        items = element
    }
}

// The rows' views by the names this adapter uses: the gas price and stats rows (VariantViewBinding
// variants 8 and 10: value, icon or type, and underline or subtitle) and the option row
// (ItemLayoutBinding2.inflateOptionBox: subject, image, fine print, radio button and switch).
private val VariantViewBinding.firstView get() = label
private val VariantViewBinding.secondView get() = icon
private val VariantViewBinding.thirdView get() = frame
private val ItemLayoutBinding2.subject get() = valueView
private val ItemLayoutBinding2.toggleImage get() = badgeView
private val ItemLayoutBinding2.finePrint get() = detailView
private val ItemLayoutBinding2.radioBtn get() = titleView
private val ItemLayoutBinding2.switchBtn get() = overlayView
// An option row's switch tints and the adapter it reports its choice to.
private val OptionViewHolder.trackTint get() = checkedColors
private val OptionViewHolder.thumbTint get() = uncheckedColors
private val OptionViewHolder.adapter get() = selectionTracker
