/*
 * Fills a RecyclerView in one of several modes, chosen by type and fixed at construction. Type 1
 * shows the options of a Content as rows with a radio button or a toggle, type 2 shows redeemable
 * reward items, and any other type shows stat cells sized to a third of the screen width. items
 * and extra are untyped and are cast separately in onCreateViewHolder, onBindViewHolder and
 * getItemCount. The items object must therefore match the type: a Content for 1, a list of
 * RedeemPointsRewardData for 2, and a list of RewardStatsData otherwise.
 */
package rewards

import app.clips.ui.DeferredAction
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.switchmaterial.SwitchMaterial
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.dialog.Content
import app.binding.ItemLayoutBinding2
import app.feed.BackgroundDrawableTarget
import app.feed.ContentOptionViewHolder
import app.feed.ElementClickListener
import app.feed.OptionClickListener
import app.feed.TintedDrawableTarget
import app.config4.AppConfig
import app.game.RedeemCoinsViewHolder
import app.comments.TextViewHolder
import app.support2.setClickAction
import app.util.DimensionUtils
import com.torlarel.app.listItem.RedeemCoinsGameItem
import com.torlarel.app.model.RedeemPointsRewardData
import com.torlarel.app.model.RewardStatsData
import game.RedeemCoinsClickListener
import stats.StatsClickListener

internal class RewardsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // selects which kind of list this adapter shows
    private val type: Int

    /**
     * Its runtime class must match type. Each method casts it without checking, so a mismatch
     * throws ClassCastException.
     */
    @JvmField
    val items: Any?

    @JvmField
    val extra: Any?

    companion object {
        // Shared by every adapter instance. Type 1 binding sets it to -1 when no option is
        // selected, and to a row position when that row holds the selected single-choice option.
        @JvmField
        var selectedPosition: Int = -1
    }

    constructor(type: Int, items: Any?, extra: Any?) {
        this.type = type
        this.items = items
        this.extra = extra
    }

    /**
     * Creates a type 2 adapter and keeps the listener in extra.
     */
    constructor(values: List<RedeemPointsRewardData?>, listener: RedeemCoinsClickListener) {
        type = 2
        this.items = values
        this.extra = listener
    }

    // The loyalty rewards list's constructor (type 3) waits in RewardsAdapterOtherKinds.kt.

    override fun getItemViewType(position: Int): Int {
        // Only type 3 reports its own view type, 104. All other types use the default from super.
        when (this.type) {
            3 -> return 104
        }

        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.getContext())
        when (this.type) {
            // Types 0 (slider) and 3 (loyalty rewards) wait in RewardsAdapterOtherKinds.kt.

            1 -> {
                val binding: ItemLayoutBinding2 = ItemLayoutBinding2.inflateOptionBox(inflater, parent)
                return ContentOptionViewHolder(this, binding)
            }

            // The inflated root is cast to RedeemCoinsGameItem, so the layout's root view must be
            // of that class.
            2 -> {
                val gameItemView =
                    inflater.inflate(R.layout.item_game_reward, parent, false) as RedeemCoinsGameItem
                return RedeemCoinsViewHolder(gameItemView)
            }

            else -> {
                val statsItemView = inflater.inflate(R.layout.item_reward_stats, parent, false)
                val statsViewHolder = TextViewHolder(statsItemView)
                val itemParams =
                    statsItemView.getLayoutParams() as RecyclerView.LayoutParams
                val width: Int = statsItemView.getContext().getResources().getDisplayMetrics()
                    .widthPixels
                // Fits three cells in the screen width after 64 dp of spacing. Example: at 1080 px
                // wide with 64 dp equal to 192 px, the width is round((1080 - 192) / 3) = 296 px.
                itemParams.width =
                    Math.round((width - DimensionUtils.dpToPx(statsItemView.getContext(), (16 * 4))) / 3.0f)
                statsViewHolder.titleView = statsItemView.findViewById<TextView?>(R.id.heading)
                statsViewHolder.subtitleView = statsItemView.findViewById<TextView?>(R.id.label)
                statsViewHolder.detailView = statsItemView.findViewById<TextView?>(R.id.subject)
                statsViewHolder.iconView =
                    statsItemView.findViewById<ImageView?>(com.instabug.all.R.id.icon)
                // Tints the icon with the accent color. Color.parseColor throws
                // IllegalArgumentException if the color string cannot be parsed.
                statsViewHolder.iconView!!.setColorFilter(Color.parseColor(AppConfig.accentColor))
                return statsViewHolder
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (this.type) {
            // Types 0 and 3 wait in RewardsAdapterOtherKinds.kt.

            1 -> {
                val optionViewHolder = holder as ContentOptionViewHolder
                val tracker = optionViewHolder.selectionTracker
                val content = this.items as Content
                val binding = optionViewHolder.binding
                // The option is null when the content has no options list, and the row is then
                // bound with empty text and hidden extras.
                val option = if (content.options != null) content.options.get(position) else null
                // Reuses the map in the tracker's extra when there is one; otherwise a new map is
                // made for this bind. Each bound option records its id with "true" or "false".
                val results: HashMap<String?, String?> =
                    tracker.extra as HashMap<String?, String?>? ?: HashMap<String?, String?>()
                if (option != null) {
                    results[option.id] = option.selected.toString()
                }

                val title = binding.valueView as TextView
                val icon = binding.badgeView as ImageView
                val subtitle = binding.detailView as TextView
                val radio = binding.titleView as RadioButton
                val toggle = binding.overlayView as SwitchMaterial
                title.text = option?.subject
                subtitle.text = option?.finePrint
                subtitle.visibility = if (option?.finePrint != null) View.VISIBLE else View.GONE
                icon.visibility = if (option?.image != null) View.VISIBLE else View.GONE
                Glide.with(optionViewHolder.itemView).load(option?.image).into(icon)
                // INVISIBLE keeps the space of the unused control, so rows line up whatever the
                // option type is.
                toggle.visibility =
                    if (content.optionType == "toggle") View.VISIBLE else View.INVISIBLE
                radio.visibility = if (content.optionType == "radio") View.VISIBLE else View.INVISIBLE
                radio.setChecked(option != null && option.selected)

                // Checks the whole options list, not just this row, to decide whether any option
                // is selected.
                val selectedOption = content.options?.firstOrNull { it.selected }

                // handle deselection for single selection options
                if (selectedOption == null) selectedPosition = -1

                // remember the selected choice for single selection options
                if (!content.multiselect && option != null && option.selected) {
                    // Example: with options [false, true, false] in single-select mode, binding
                    // position 1 sets selectedPosition to 1, and binding positions 0 or 2 leaves
                    // it unchanged.
                    selectedPosition = position
                }

                if (option != null) {
                    if (content.optionType == "radio") {
                        // One selector is shared by both image loads: the selected image is added
                        // for the checked state and the deselected image for the unchecked state.
                        val states =
                            arrayOf(
                                intArrayOf(android.R.attr.state_checked),
                                intArrayOf(-android.R.attr.state_checked)
                            )
                        val selector = StateListDrawable()
                        Glide.with(optionViewHolder.itemView).load(content.selectImage).into(
                            TintedDrawableTarget(selector, states, 1)
                        )
                        Glide.with(optionViewHolder.itemView).load(content.deselectImage)
                            .into(
                                BackgroundDrawableTarget(
                                    selector,
                                    states,
                                    optionViewHolder,
                                    1
                                )
                            )
                        // The radio button is not clickable, so taps reach the row's
                        // OptionClickListener, which handles the selection.
                        radio.setBackground(selector)
                        radio.setClickable(false)
                        optionViewHolder.itemView.setOnClickListener(
                            OptionClickListener(
                                content,
                                option,
                                optionViewHolder,
                                tracker,
                                position,
                                results,
                                1
                            )
                        )

                        // Returns early so the toggle setup below is skipped for radio rows.
                        return
                    }

                    if (content.optionType == "toggle") {
                        // Unlike radio rows, the toggle's own click listener handles changes, and
                        // the row itself gets no listener.
                        toggle.setTrackTintList(optionViewHolder.checkedColors)
                        toggle.setThumbTintList(optionViewHolder.uncheckedColors)
                        toggle.setChecked(option.selected)
                        toggle.setOnClickListener(
                            ElementClickListener(
                                option,
                                content,
                                tracker,
                                position,
                                results
                            )
                        )
                    }
                }

                return
            }

            2 -> {
                val data =
                    items as List<RedeemPointsRewardData?>
                val viewHolder = holder as RedeemCoinsViewHolder
                val item = data[position]
                // The view binds the item itself, and the adapter only attaches the redeem
                // button's click action.
                viewHolder.item.setUpView(item)
                val redeemButton = viewHolder.item.getRedeemButton()
                redeemButton.setClickAction(
                    DeferredAction(this, viewHolder, item, 12)
                )
            }

            else -> {
                val statsHolder = holder as TextViewHolder
                val titleView = statsHolder.titleView
                val iconView = statsHolder.iconView
                val dataList = items as List<RewardStatsData>
                titleView!!.text = dataList[position].heading
                statsHolder.subtitleView!!.text = dataList[position].headingLabel
                statsHolder.detailView!!.text = dataList[position].subject
                // Only the first three positions set an icon, and only position 2 gets a click
                // listener that opens through StatsClickListener.
                when (position) {
                    0 -> iconView!!.setImageResource(R.drawable.ic_coins)
                    1 -> iconView!!.setImageResource(R.drawable.ic_trophy)
                    2 -> {
                        iconView!!.setImageResource(R.drawable.ic_arcade)
                        statsHolder.itemView.setOnClickListener(
                            StatsClickListener(
                                this,
                                statsHolder,
                                position
                            )
                        )
                    }
                }

                return
            }
        }
    }

    override fun getItemCount(): Int {
        when (this.type) {
            // Types 0 and 3 wait in RewardsAdapterOtherKinds.kt.

            1 -> {
                val content = items as Content

                // A content without an options list gives zero rows, which matches
                // onBindViewHolder treating the option as null.
                return if (content.options != null) content.options.size else 0
            }

            2 -> {
                val list =
                    items as List<RedeemPointsRewardData?>
                return list.size
            }

            else -> {
                // A null list gives zero rows, whereas the type 2 branch requires a non-null list.
                val dataList = items as List<RewardStatsData>?

                return dataList?.size ?: 0
            }
        }
    }
}
