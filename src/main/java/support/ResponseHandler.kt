package support

import android.app.Dialog
import android.view.View
import app.config4.DialogHelper
import app.support2.ResponseErrors
import com.torlarel.app.model.BaseResponse
import comments.CommentActionListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The answer to deleting the user's own comment ([kind] 22, from the delete confirm of
 * ClickActionHandler 2): the loading [dialog] closes, and [listener] (the row's MultiTypeCallback
 * 11) takes the comment out of its list; a refused delete shows the server's message.
 */
class ResponseHandler(
    @JvmField val comment: View,
    @JvmField val dialog: Dialog?,
    @JvmField val listener: CommentActionListener?,
    @JvmField val kind: Int,
) : Callback<BaseResponse> {
    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
        dialog?.cancel()
        if (!response.isSuccessful) {
            DialogHelper.showErrorDialog(comment.context, ResponseErrors.parse(response).responseStatus)
            return
        }
        listener?.onCommentDeleted()
    }

    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
        dialog?.cancel()
        DialogHelper.showErrorDialog(comment.context, t.message)
    }
}
