/*
 * Feeds ContactData rows into a RecyclerView through ListAdapter, which diffs each submitted list
 * with DIFF_CALLBACK. onCreateViewHolder inflates item_contact, checks that its logo, name and
 * number children exist, and wraps them in a VariantViewBinding inside a ContactViewHolder that
 * also carries the adapter's listener. onBindViewHolder then fills that holder for one position
 * with the avatar via Glide, the name text and a click listener built for the current item.
 */
package app.contacts

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import app.binding.VariantViewBinding
import app.listeners.DrawTransform
import app.storemap.ItemDiffCallback
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.ActionClickListener2

class ContactAdapter(val listener: DrawTransform) :
    ListAdapter<ContactData, ContactViewHolder>(DIFF_CALLBACK) {

    companion object {
        @JvmField
        internal val DIFF_CALLBACK = ItemDiffCallback(1) as androidx.recyclerview.widget.DiffUtil.ItemCallback<ContactData>
    }

    override fun onBindViewHolder(
        holder: ContactViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        // Glide.with on the item view ties the load to that view, and into() replaces any earlier
        // request on the recycled image; the placeholder shows while loading and when avatar is
        // null.
        val glide = Glide.with(holder.itemView).load(item.avatar)
        glide.placeholder(
            holder.itemView.resources.getDrawable(
                R.drawable.default_profile,
                null
            )
        ).into(holder.binding.icon as ShapeableImageView)
        (holder.binding.label as LinearLayout).clipToOutline = true
        (holder.binding.frame as TextView).text = item.name
        // The listener is rebuilt on every bind so a recycled row never keeps the previous
        // contact.
        holder.binding.container.setOnClickListener(ActionClickListener2(18, holder, item))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ContactViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contact, parent, false)
        val layout = view as LinearLayout
        // missingId follows the child being checked, so the exception names the first absent one;
        // for example, logo found but name absent reports R.id.name.
        var missingId = R.id.logo
        val logo = ViewBindings.findChildViewById(view, R.id.logo) as ShapeableImageView?
        if (logo != null) {
            missingId = R.id.name
            val name = ViewBindings.findChildViewById(view, R.id.name) as TextView?
            if (name != null) {
                missingId = R.id.number
                // The number view must exist even though it is not passed into the binding.
                if (ViewBindings.findChildViewById(view, R.id.number) as TextView? != null) {
                    val binding = VariantViewBinding(layout, layout, logo, name, 6)
                    return ContactViewHolder(binding, listener)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
