/*
 * Feeds a list view with the comments of one discount and pages them in from the server 20 at a
 * time. getView starts loadComments when the list nears its end. loadComments appends a LOADING
 * placeholder row and enqueues a request. Its CommentsCallback removes the placeholder, appends
 * the page and moves offset forward. The loading and endReached flags stop requests from
 * overlapping or repeating. Every lateinit field and comments must be assigned before the list is
 * shown, because getView and loadComments dereference them unchecked. Placeholder rows share the
 * comments list with real comments and are told apart by itemType.
 */
package app.comments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.api.RtServices
import app.config4.AppConfig
import app.config4.PrefsStore
import app.feed.MultiTypeCallback
import app.location.LocationManager2
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.ResetAdapterCallback
import com.torlarel.app.listItem.CommentItem
import com.torlarel.app.listItem.EmptyItem
import com.torlarel.app.listItem.LoadingItem
import com.torlarel.app.model.BaseData
import com.torlarel.app.model.CommentData
import com.torlarel.app.model.DiscountData

class CommentsAdapter : BaseAdapter() {
    lateinit var context: Context
    lateinit var discount: DiscountData
    lateinit var locationManager: LocationManager2
    lateinit var inflater: LayoutInflater
    lateinit var rtService: RtServices

    /**
     * getCount treats null as zero rows, but every other method uses !!, so the list must be
     * assigned before any row is drawn or any load starts.
     */
    var comments: ArrayList<CommentData>? = null
    /**
     * Start index sent to the server for the next page; CommentsCallback sets it to the list size
     * after each successful page, so it is 20 after the first full page.
     */
    var offset = 0

    /**
     * loading stays true from loadComments until the callback returns; endReached turns true after
     * a short page or any error and stops scroll-driven loading.
     */
    var loading = false
    var endReached = false

    override fun getCount(): Int {
        return comments?.size ?: 0
    }

    override fun getItem(position: Int): CommentData? {
        // Past the end this returns null instead of throwing, and getView then returns no view.
        return if (position < comments!!.size) comments!![position] else null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val inflater = this.inflater
        val pos = position

        // Should we now load more items?
        if (comments!!.size - pos < 16) {
            if (!loading && !endReached) loadComments(true, null)
        }
        val comment = getItem(pos) ?: return null

        // A recycled view is reused only if it is already the right row class; otherwise the
        // matching layout is inflated.
        when (comments!![pos].itemType) {
            BaseData.ListItemType.LOADING -> {
                if (convertView is LoadingItem)
                    convertView
                else
                    inflater.inflate(R.layout.item_loading, null) as LoadingItem
            }
            BaseData.ListItemType.EMPTY -> {
                if (convertView is EmptyItem)
                    convertView
                else
                    inflater.inflate(R.layout.item_empty, null) as EmptyItem
            }
            else -> {
                if (convertView is CommentItem)
                    convertView
                else
                    inflater.inflate(R.layout.item_comment, null) as CommentItem
            }
        }.also {
            convertView = it
            val callback = rtService

            when (convertView) {
                is LoadingItem -> {
                    (convertView as LoadingItem).show()
                }
                is EmptyItem -> {
                    (convertView as EmptyItem).setContent(context.resources.getString(R.string.empty_comments_feed), "")
                }
                else -> {
                    // The second argument is true when the commenter's id equals the stored user's
                    // id; rows with no commentUser are bound with null data.
                    if (comment != null && comment.commentUser != null) {
                        (convertView as CommentItem).bind(comment, comment.commentUser.id == PrefsStore.getUser().userData.id, callback, MultiTypeCallback(
                                11,
                                this,
                                comment)
                        )
                    } else {
                        (convertView as CommentItem).bind(null, false, callback, null)
                    }
                }
            }
        }

        // The last row gets a bottom padding equal to its top padding; every other row is reset to
        // zero, so a recycled former last row does not keep the extra space.
        if (position == count - 1) {
            convertView!!.setPadding(convertView!!.paddingLeft, convertView!!.paddingTop,
                convertView!!.paddingRight, convertView!!.paddingTop)
        } else {
            convertView!!.setPadding(convertView!!.paddingLeft, convertView!!.paddingTop,
                convertView!!.paddingRight, 0)
        }

        return convertView
    }

    fun loadComments(addFooter: Boolean, callback: ResetAdapterCallback?) {
        val location = locationManager
        // Set before the request goes out, so rows drawn while it is in flight do not start a
        // second load.
        loading = true

        if (addFooter) {
            // The LOADING row shows a progress footer until removeLoadingFooter drops it when the
            // response arrives.
            comments!!.add(CommentData(BaseData.ListItemType.LOADING))
            notifyDataSetChanged()
        }

        // The page size of 20 must match the short-page check in CommentsCallback that sets
        // endReached.
        rtService.rtService.getDiscountComments(
            AppConfig.storeData.id, discount.id, location.latitude().toFloat(), location.longitude().toFloat(), 20, offset)
            .enqueue(CommentsCallback(this, callback))
    }

    /**
     * The list changes only when its last row is a LOADING placeholder, so a call with no footer
     * present does nothing.
     */
    fun removeLoadingFooter() {
        if (comments!!.size > 0) {
            val comment = comments!!.last()

            if (comment.itemType === BaseData.ListItemType.LOADING) {
                comments!!.removeAt(comments!!.size - 1)
                notifyDataSetChanged()
            }
        }
    }
}
