package app.dispatch

import android.app.Dialog
import android.widget.Toast
import app.config4.DialogHelper
import app.support2.ResponseErrors
import com.torlarel.app.listItem.CommentItem
import com.torlarel.app.model.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The answer to a vote on a comment ([vote] 1 up, -1 down, 0 withdrawn): the comment's total
 * moves by the change of the user's vote and the row shows it; a refused vote shows the error.
 */
class TransactionBuilder(
    private val item: CommentItem,
    private val vote: Int,
    private val dialog: Dialog?,
) : Callback<BaseResponse> {
    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
        dialog?.cancel()
        if (!response.isSuccessful) {
            DialogHelper.showErrorDialog(item.context, ResponseErrors.parse(response).responseStatus)
            return
        }
        val comment = item.commentData
        val user = comment.commentUser ?: return
        comment.votes += vote - user.voted
        user.voted = vote
        item.voteCountText.text = comment.votes.toString()
    }

    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
        dialog?.cancel()
        Toast.makeText(item.context, t.localizedMessage ?: t.toString(), Toast.LENGTH_LONG).show()
    }
}
