/*
 * Handles taps on a comment's vote and report controls, with behaviour chosen by action: 1 toggles
 * an up-vote, 0 toggles the report flag through a server request shown with a loader dialog, and
 * any other value toggles a down-vote.
 */
package app.ui.rewards

import android.view.View
import app.api.RtServices
import app.callback.DialogCallback
import app.core4.MultiTaskHandler
import app.config4.DialogHelper
import com.torlarel.app.listItem.CommentItem

class CommentVoteClickListener(val commentItem: CommentItem,  val rtHost: RtServices, val action: Int ):  View.OnClickListener {

    override fun onClick(v: View?) {


        when (action) {


            1 ->{
                // Any voted value of 1 or more counts as up-voted, so voted 2 sends 0 to clear it,
                // while 0 or -1 sends 1; commentUser must be non-null or this throws.
                val isUpVoted = if(commentItem.commentData.commentUser!!.voted >= 1) 1 else if ( commentItem.commentData.commentUser!!.voted <= -1) -1 else 0
                commentItem.reportComment(if (isUpVoted == 1) 0 else 1, rtHost)
            }

            0-> {

                if (!commentItem.commentData.isReported){
                    val progressDialog = DialogHelper.createLoaderDialog(commentItem.context, true)
                    rtHost.rtService.reportComment(commentItem.commentData.id, 1).enqueue(
                        MultiTaskHandler(17, commentItem, progressDialog)
                    )

                }else{
                    // Already reported, so 0 is sent to undo it, and the reply goes to
                    // DialogCallback with code 19 rather than MultiTaskHandler with 17.
                    val progressDialog = DialogHelper.createLoaderDialog(commentItem.context, true)
                    rtHost.rtService.reportComment(commentItem.commentData.id, 0).enqueue(
                        DialogCallback(19, commentItem, progressDialog)
                    )
                }

            }
            else->{

                // Mirrors the up-vote case: voted -1 or below sends 0, anything else sends -1.
                val isUpVoted = if(commentItem.commentData.commentUser!!.voted >= 1) 1 else if ( commentItem.commentData.commentUser!!.voted <= -1) -1 else 0
                commentItem.reportComment(if (isUpVoted == -1) 0 else -1, rtHost)
            }

        }
    }


}
