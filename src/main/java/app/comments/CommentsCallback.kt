/*
 * Completes one CommentsAdapter.loadComments request. On every outcome it removes the loading
 * footer, clears loading and stops the refresh spinner when a fragment was passed. A successful
 * response appends the page and updates offset and endReached, and it adds an EMPTY row if nothing
 * was loaded at all. An HTTP error or a failed call sets endReached, so scrolling will not retry.
 * Only the HTTP error case shows a dialog.
 */
package app.comments

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.config4.DialogHelper
import app.support2.ResponseErrors
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.torlarel.app.fragment.ResetAdapterCallback
import com.torlarel.app.model.BaseData
import com.torlarel.app.model.CommentData
import com.torlarel.app.model.Comments

class CommentsCallback(val adapter: CommentsAdapter, val fragment: ResetAdapterCallback?) : Callback<Comments> {
    override fun onResponse(apiCall: Call<Comments>, result: Response<Comments>) {
        adapter.removeLoadingFooter()
        if (result.isSuccessful) {
            val comments = result.body()!!
            // A page shorter than the requested 20 is the last one; for example, 7 results end
            // paging.
            if (comments.commentData.size < 20) adapter.endReached = true
            adapter.comments!!.addAll(comments.commentData)
            adapter.offset = adapter.comments!!.size
            // The EMPTY row is added only when the list is still empty after this page, which can
            // happen only on the first load.
            if (adapter.comments!!.size == 0) {
                adapter.comments!!.add(CommentData(BaseData.ListItemType.EMPTY))
                adapter.notifyDataSetChanged()
            }
            adapter.notifyDataSetChanged()
            adapter.loading = false

            if (fragment != null) {
                (fragment.fragment.binding.refreshLayout as SwipeRefreshLayout).isRefreshing = false
            }
        } else {
            // After an error response, endReached blocks further automatic loads until the adapter
            // state is reset elsewhere.
            adapter.endReached = true
            adapter.loading = false
            if (fragment != null) {
                (fragment.fragment.binding.refreshLayout as SwipeRefreshLayout).isRefreshing = false
            }

            val responseStatus = ResponseErrors.parse(result).responseStatus
            DialogHelper.showErrorDialog(adapter.context, responseStatus)
        }
    }

    /**
     * A transport failure cleans up like an error response but shows no dialog.
     */
    override fun onFailure(apiCall: Call<Comments>, t: Throwable) {
        adapter.removeLoadingFooter()
        adapter.endReached = true
        adapter.loading = false

        if (fragment != null) {
            (fragment.fragment.binding.refreshLayout as SwipeRefreshLayout).isRefreshing = false
        }
    }
}
