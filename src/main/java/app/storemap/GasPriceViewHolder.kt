package app.storemap

import androidx.recyclerview.widget.RecyclerView
import app.binding.VariantViewBinding

/** One gas price row of StoreAdapter (kind 0): price, grade and underline (item_gas_price). */
class GasPriceViewHolder(val binding: VariantViewBinding) : RecyclerView.ViewHolder(binding.root)
