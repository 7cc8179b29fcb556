package app.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.PriceGroupBindingImpl
import app.binding.PriceRowBindingImpl
import app.feed.ui.PricesHolder
import com.jalvivio.client.android.app.gpm.R

/** Builds the feed's price rows: variant 1 one row of prices, any other the two-type price box. */
object CrashStateUtils {
    @JvmStatic
    fun create(parent: ViewGroup, variant: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = if (variant == 1) {
            PriceRowBindingImpl(inflater.inflate(R.layout.item_price_row, parent, false))
        } else {
            PriceGroupBindingImpl(inflater.inflate(R.layout.item_price_group, parent, false))
        }
        return PricesHolder(binding, variant)
    }
}
