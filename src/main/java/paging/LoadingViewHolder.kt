package paging

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvivio.client.android.app.gpm.R

/** A paged list's "loading more" row (li_paginated_recycler_view_loading), with its text. */
class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView? = itemView.findViewById(R.id.loading_text)
}
