@file:Suppress("UNCHECKED_CAST")

package app.core8

import android.app.Dialog
import android.view.View
import app.api.RtServices
import app.config4.DialogHelper
import com.torlarel.app.fragment.ActionCallback
import com.torlarel.app.listItem.CommentItem
import com.torlarel.app.model.CommentData
import comments.CommentActionListener
import support.ResponseHandler

/**
 * Merged class: the app's one role here is the confirm of the comment delete sheet (ClickActionHandler 2
 * builds it, ActionClickListener2 20 runs it): DELETE comments/{id} under a loading dialog, whose answer tells
 * the row's listener (MultiTypeCallback 11). Its other roles (Compose, media3, CameraX, appcompat,
 * DataStore, Firebase and feedback-SDK internals) stand verbatim in AppCoordinatorLibraryKinds.kt, out of
 * the build.
 */
class AppCoordinator : ActionCallback {
	@JvmField var _primary: Any? = null
	@JvmField var _secondary: Any? = null
	@JvmField var _tertiary: Any? = null
	@JvmField var _quaternary: Any? = null

	/**
	 * The marker only selects this overload; it fills the same fields as the first constructor.
	 */
	constructor(quaternary: Any?, primary: Any?, secondary: Any?, tertiary: Any?, marker: Boolean) {
		this._quaternary = quaternary; this._primary = primary; this._secondary = secondary; this._tertiary = tertiary
	}

	override fun onConfirm() {
		val comment: View = _quaternary as CommentItem
		val commentId = (_primary as CommentData).id
		val listener = _secondary as CommentActionListener?
		val dialog: Dialog = DialogHelper.createLoaderDialog(comment.context, true)!!
		RtServices.rtService.deleteComment(commentId).enqueue(ResponseHandler(comment, dialog, listener, 22))
	}
}
