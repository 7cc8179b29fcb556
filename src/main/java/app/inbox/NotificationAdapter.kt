package app.inbox

import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemLayoutBinding2
import app.bugreport3.ServiceAdapter
import app.config4.AppConfig
import app.storemap.ItemDiffCallback
import app.ui.support.HtmlImageGetter
import androidx.viewbinding.ViewBindings
import androidx.recyclerview.widget.DiffUtil
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.inbox.models.Notification
import java.util.concurrent.TimeUnit

/**
 * Notification adapter for inbox - List
 */
class NotificationAdapter(
    private val listener: ServiceAdapter
) : ListAdapter<Notification, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        @Suppress("UNCHECKED_CAST")
        val DIFF_CALLBACK = ItemDiffCallback(2) as DiffUtil.ItemCallback<Notification>
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_notification, parent, false)

        // Each required child view must exist; the first missing one is reported by its resource name
        var missingId = R.id.delete
        val delete = ViewBindings.findChildViewById(view, R.id.delete) as ImageView?
        if (delete != null) {
            missingId = R.id.iv_receipt
            if (ViewBindings.findChildViewById(view, R.id.iv_receipt) as ImageView? != null) {
                missingId = R.id.subject
                val subject = ViewBindings.findChildViewById(view, R.id.subject) as TextView?
                if (subject != null) {
                    missingId = R.id.tv_desc
                    val tvDesc = ViewBindings.findChildViewById(view, R.id.tv_desc) as TextView?
                    if (tvDesc != null) {
                        missingId = R.id.tv_time
                        val tvTime = ViewBindings.findChildViewById(view, R.id.tv_time) as TextView?
                        if (tvTime != null) {
                            missingId = R.id.unread
                            val unread = ViewBindings.findChildViewById(view, R.id.unread) as ImageView?
                            if (unread != null) {
                                val binding = ItemLayoutBinding2(view as FrameLayout, delete, subject, tvDesc, tvTime, unread, 9)
                                return NotificationViewHolder(binding, listener)
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewHolder = (holder as NotificationViewHolder)
        val item = getItem(position)
        val item_notification = holder.binding

        if (item.header == null || item.header?.isEmpty() == true) {
            item_notification.titleView.visibility = View.GONE
        }

        val subject = item_notification.titleView as TextView
        val unreadImage = item_notification.overlayView as ImageView
        val tvDesc = item_notification.detailView as TextView

        subject.text = item.header
        tvDesc.text = Html.fromHtml(item.message, HtmlImageGetter(tvDesc), null)

        val currentTimeMS = System.currentTimeMillis()
        // sentDate is in seconds. A null sentDate counts as 0, the epoch, so it always shows as
        // some number of years ago.
        val createdNote = TimeUnit.SECONDS.toMillis(item.sentDate?.toLong() ?: 0)
        val timeDiff = currentTimeMS - createdNote
        val minutes = TimeUnit.MILLISECONDS.toMinutes(timeDiff);
        val hours = TimeUnit.MILLISECONDS.toHours(timeDiff);
        val days = TimeUnit.MILLISECONDS.toDays(timeDiff);

        val formattedResult = when {
            // A future sentDate gives a negative difference, which also falls here as "a minute
            // ago".
            minutes < 2 -> "a minute ago"
            // TimeUnit conversions truncate, so 90 minutes gives hours = 1 and shows "an hour
            // ago".
            minutes < 60 -> "$minutes minutes ago"
            hours < 2 -> "an hour ago"
            hours < 24 -> "$hours hours ago"
            days < 2 -> "yesterday"
            days < 7 -> "$days days ago"
            days < 14 -> "a week ago"
            // For example, 20 days gives 20 / 7 = 2, so "2 weeks ago".
            days < 28 -> "${(days / 7).toInt()}" + " weeks ago"
            days < 56 -> "a month ago"
            // 30.417 is 365 / 12, the average month length. For example, 100 days gives 3.29,
            // which truncates to "3 months ago".
            days < 364 -> "${(days / 30.417).toInt()} months ago"
            days < 730 -> "a year ago"
            else -> "${(days / 365).toInt()} years ago"
        }

        (item_notification.valueView as TextView).text = formattedResult
        // themeColor must be a colour string that Color.parseColor accepts, or binding throws
        // IllegalArgumentException.
        unreadImage.setColorFilter(Color.parseColor(AppConfig.themeColor))
        // A null read flag counts as unread.
        unreadImage.visibility = if (item.read == true) View.INVISIBLE else View.VISIBLE

        // Listeners are rebuilt on every bind, so a recycled holder always acts on its current
        // item. badgeView is the delete icon (type 0), and the whole row uses type 1.
        (item_notification.badgeView as View).setOnClickListener(NotificationClickListener(viewHolder, item, 0))
        viewHolder.itemView.setOnClickListener(NotificationClickListener(viewHolder, item, 1))
    }
}
