/*
 * Keeps a row's binding, with binding.container as item view, plus the adapter's listener.
 */
package app.contacts

import androidx.recyclerview.widget.RecyclerView
import app.binding.VariantViewBinding
import app.listeners.DrawTransform

class ContactViewHolder constructor(
    val binding: VariantViewBinding,
    val listener: DrawTransform
) : RecyclerView.ViewHolder(binding.container)
