package navigation

import com.torlarel.app.activity.MainActivity

/** The comment sheet was closed without posting. */
class DismissCommentListener(val activity: MainActivity) {
    fun onDismiss() {
        activity.supportFragmentManager.popBackStack()
    }
}
