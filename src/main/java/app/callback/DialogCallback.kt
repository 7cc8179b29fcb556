package app.callback

import android.app.Dialog
import app.config4.DialogHelper
import app.support2.ResponseErrors
import com.torlarel.app.listItem.CommentItem
import com.torlarel.app.model.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The answer to withdrawing a comment's report ([kind] 19), from CommentVoteClickListener: the row
 * shows the comment as not reported, or the error when the server refused.
 */
class DialogCallback(
    val kind: Int,
    private val item: CommentItem,
    private val dialog: Dialog?,
) : Callback<BaseResponse> {
    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
        dialog?.cancel()
        if (!response.isSuccessful) {
            DialogHelper.showErrorDialog(item.context, ResponseErrors.parse(response).responseStatus)
            return
        }
        CommentItem.updateReportUI(item, false)
        item.commentData.isReported = false
    }

    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
        dialog?.cancel()
        DialogHelper.showErrorDialog(item.context, "Failed to withdraw report, please try again later")
    }
}
