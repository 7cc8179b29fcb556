package support

import android.app.Dialog
import android.widget.AdapterView
import android.widget.HeaderViewListAdapter
import app.comments.CommentsAdapter
import app.config4.DialogHelper
import app.support2.ResponseErrors
import com.torlarel.app.listItem.CommentItem
import com.torlarel.app.model.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The answer to deleting the user's own comment ([kind] 22, from the delete confirm of
 * ClickActionHandler 2): the loading [dialog] closes, and the comment leaves the list that shows
 * [comment]'s row; a refused delete shows the server's message.
 */
class ResponseHandler(
    @JvmField val comment: CommentItem,
    @JvmField val dialog: Dialog?,
    @JvmField val kind: Int,
) : Callback<BaseResponse> {
    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
        dialog?.cancel()
        if (!response.isSuccessful) {
            DialogHelper.showErrorDialog(comment.context, ResponseErrors.parse(response).responseStatus)
            return
        }
        // The row's list holds the comments adapter, behind a header wrapper when the list has a
        // header or footer.
        var adapter = (comment.parent as? AdapterView<*>)?.adapter
        if (adapter is HeaderViewListAdapter) adapter = adapter.wrappedAdapter
        (adapter as? CommentsAdapter)?.let {
            it.comments?.remove(comment.commentData)
            it.notifyDataSetChanged()
        }
    }

    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
        dialog?.cancel()
        DialogHelper.showErrorDialog(comment.context, t.message)
    }
}
