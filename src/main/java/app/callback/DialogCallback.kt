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
 * The answer to reporting a comment ([kind] 17, MultiTaskHandler's) or withdrawing its report
 * ([kind] 19), from CommentVoteClickListener: the row shows the comment as reported or not, or the
 * error when the server refused.
 */
class DialogCallback(
    val kind: Int,
    private val item: CommentItem,
    private val dialog: Dialog?,
) : Callback<BaseResponse> {
    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
        if (!response.isSuccessful) {
            DialogHelper.showErrorDialog(item.context, ResponseErrors.parse(response).responseStatus)
            return
        }
        dialog?.cancel()
        CommentItem.updateReportUI(item, kind == 17)
        item.commentData.isReported = kind == 17
    }

    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
        dialog?.cancel()
    }
}
