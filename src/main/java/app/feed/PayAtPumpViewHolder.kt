/*
 * Shows the pay-at-pump section. bind parses the "pay_at_pump" member of the sections object with
 * Gson. It hides the header, copy and icon views whose values are null or empty, and tints the
 * icon background with the theme color. It then loads the icon with Glide and makes the whole row
 * report the parsed object on click.
 */
package app.feed

import com.google.gson.JsonObject
import com.google.gson.Gson
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.feed.FeedActionListener
import app.binding.VariantViewBinding
import app.config4.AppConfig
import com.bumptech.glide.Glide
import com.torlarel.app.feed.model.PayAtPump
import com.torlarel.app.model.Element

class PayAtPumpViewHolder(
    private val binding: VariantViewBinding,
    element: Element,
    private val clickHandler: FeedActionListener
) : BaseViewHolder(binding.root) {

    companion object {
        const val defaultIndex = 0
    }

    override fun bind(data: JsonObject?) {
        val gson = Gson()
        // Null data or a missing member gives null JSON text and so a null payAtPump. Every view
        // below is then hidden, and a click reports null.
        val payAtPump = gson.fromJson(data?.get("pay_at_pump")?.toString(), PayAtPump::class.java) as PayAtPump?

        if (payAtPump?.header.isNullOrEmpty()) {
            (binding.label as View).visibility = View.GONE
        } else {
            (binding.label as View).visibility = View.VISIBLE
        }

        if (payAtPump?.copy.isNullOrEmpty()) {
            binding.container.visibility = View.GONE
        } else {
            binding.container.visibility = View.VISIBLE
        }

        if (payAtPump?.icon.isNullOrEmpty()) {
            binding.icon.visibility = View.GONE
        } else {
            binding.icon.visibility = View.VISIBLE
        }

        // The tint is applied even when the icon is hidden.
        binding.icon.backgroundTintList = ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))

        (binding.label as TextView).text = payAtPump?.header
        (binding.container as TextView).text = payAtPump?.copy

        Glide.with(itemView).load(payAtPump?.icon).into(binding.icon as ImageView)

        // The listener is replaced on each bind, so a recycled row reports its latest data.
        binding.root.setOnClickListener { clickHandler.onComponentSelected(payAtPump) }
    }

}
