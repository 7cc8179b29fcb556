/*
 * Handles one tap on a bug-report attachment, choosing the branch by the view id it was built
 * with, and always ends by clearing the host's pending runnable. Image taps and the edit button
 * open an annotation screen, or on large screens a step preview in the reporting activity. The
 * remove button puts the item into the presenter's attachments list and starts a background task
 * for it. A video tap opens a player fragment, or, without a path or fragment manager, shows the
 * thumbnail and hides the play button. The host supplies the presenter, fragment manager, views,
 * handler and pending runnable; the presenter is read as FieldClickListener for its attachments
 * list and as ReportPresenter for the title.
 */
package app.bugreport

import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.annotation.AnnotationFragment
import app.attachments.BugAttachment
import app.executor.Executors2
import feedback.ReproStepPreviewFragment
import app.screen.ScreenUtils
import app.video.VideoPlayerFragment
import com.instabug.bug.R
import com.instabug.bug.view.reporting.ReportingContainerActivity
import java.io.File

/**
 * The constructor only stores its arguments, so the object can be posted and run later; host state
 * is read when run executes.
 */
class AttachmentClickListener : Runnable {

    val rootView: View
    val attachment: BugAttachment
    val host: FinePrintClickListener
    val actionId: Int

    constructor(host: FinePrintClickListener, actionId: Int, rootView: View, attachment: BugAttachment) {
        this.host = host
        this.actionId = actionId
        this.rootView = rootView
        this.attachment = attachment
    }

    override fun run() {
        val item = attachment
        val screen = host
        val action = actionId
        // The image item and the edit button share the branch at the end. Any other id is tested
        // against remove and video, and an id matching none of them only clears the pending
        // runnable.
        if (action != R.id.instabug_attachment_img_item && action != R.id.instabug_btn_image_edit_attachment) {
            if (action == R.id.instabug_btn_remove_attachment) {
                val presenter = screen.presenter
                if (presenter != null) {
                    val listener = presenter as FieldClickListener

                    // skip attachments that are already listed or still being processed
                    val list = listener.attachments
                    if (!list.contains(item) && !item.isBusy) {
                        // if the attachment is valid, add it to the list
                        list.add(item)
                        // The task is queued after the item has been added, so it starts with the
                        // list already updated.
                        Executors2.runOnBackground(CountdownTimerTick(listener, item, 0))
                    }
                }
            } else if (action == R.id.instabug_attachment_video_item && item.path != null) {
                val presenter = screen.presenter
                // This is the same guard as in the other branches: a presenter must exist, and the
                // item must be neither in its attachments list nor busy.
                if (presenter != null && !(presenter as FieldClickListener).attachments.contains(item) && !item.isBusy) {
                    val path = item.path
                    // The path is read into a local so the null check and the argument agree. The
                    // player opens only when both a path and a fragment manager exist.
                    if (path != null && screen.fragmentManager != null) {
                        val fragmentManager: FragmentManager = screen.fragmentManager!!
                        val fragmentTransaction: FragmentTransaction =
                            android.support.v4.media.session.a_2.j(fragmentManager, fragmentManager)
                        val alpha = R.id.instabug_fragment_container
                        val fragment: VideoPlayerFragment = VideoPlayerFragment()
                        val args = Bundle()
                        // The player receives the raw path string under video.uri, not a Uri.
                        args.putString("video.uri", path)
                        fragment.setArguments(args)
                        fragmentTransaction.add(alpha, fragment, "video_player")
                        fragmentTransaction.addToBackStack("play video")
                        // Allowing state loss lets the player open even after the host has saved
                        // its state, though the transaction may be lost if that state is restored.
                        fragmentTransaction.commitAllowingStateLoss()
                    } else {
                        // In this fallback each visibility is changed only when it differs, so
                        // repeated taps leave the views as they are.
                        if (screen.ui.thumbnail != null && screen.ui.thumbnail.getVisibility() != View.VISIBLE) {
                            screen.ui.thumbnail
                                .setVisibility(View.VISIBLE)
                        }
                        if (screen.ui.playButton != null && screen.ui.playButton.getVisibility() == View.VISIBLE) {
                            screen.ui.playButton
                                .setVisibility(View.GONE)
                        }
                    }
                }
            }
        } else {
            val presenter = screen.presenter
            if (presenter != null && !(presenter as FieldClickListener).attachments.contains(item) && !item.isBusy) {
                // task() runs on the host whenever the guard passes, before the path or the image
                // view is checked.
                screen.task()

                if (item.path != null) {
                    val imageView: ImageView? = rootView
                        .findViewById<View>(R.id.instabug_img_attachment) as ImageView?
                    if (imageView != null) {
                        // Large screens open a preview in the reporting activity; other screens
                        // open the annotation fragment in the host's own container.
                        if (ScreenUtils.isLargeScreen()) {
                            // The image's content description serves as the screen_name argument
                            // and as the fallback title. A presenter present at this point
                            // replaces the title with its own.
                            val screenName = imageView.getContentDescription().toString()
                            val uri = item.path
                            var title: String? = screenName
                            val currentPresenter = screen.presenter
                            if (currentPresenter != null) {
                                title = (currentPresenter as ReportPresenter).title
                            }
                            // Without a preview host, nothing opens on a large screen.
                            if (screen.previewHost != null) {
                                val activity: ReportingContainerActivity =
                                    screen.previewHost as ReportingContainerActivity
                                val containerId: Int = com.instabug.library.R.id.instabug_fragment_container
                                activity.B(containerId)
                                val fragmentManager = activity.getSupportFragmentManager()
                                val fragment: ReproStepPreviewFragment = ReproStepPreviewFragment()
                                val bundle = Bundle()
                                bundle.putString("title", title)
                                bundle.putString("screen_name", screenName)
                                bundle.putString("uri", uri)
                                fragment.setArguments(bundle)
                                ScreenCaptureHelper.addFragment(
                                    fragmentManager, containerId,
                                    fragment,
                                    "visual_user_step_preview", true
                                )
                            }
                        } else {
                            val currentPresenter = screen.presenter
                            if (currentPresenter != null) {
                                val title = (currentPresenter as ReportPresenter).title
                                if (item.path != null) {
                                    screen.setLoading(false)
                                    var transaction: FragmentTransaction? = null
                                    // With no fragment manager the transaction stays null, which
                                    // skips both the shared element and the annotation fragment
                                    // below.
                                    if (screen.fragmentManager != null) {
                                        val fragmentManager: FragmentManager = screen.fragmentManager!!
                                        transaction = android.support.v4.media.session.a_2.j(fragmentManager, fragmentManager)
                                    }
                                    val uri = Uri.fromFile(
                                        File(item.path)
                                    )
                                    // The image view becomes a shared element only when it has a
                                    // transition name.
                                    if (imageView.getTransitionName() != null && transaction != null) {
                                        transaction.addSharedElement(imageView, imageView.getTransitionName())
                                    }
                                    // The annotation screen opens only while the image view shows
                                    // a drawable. replace swaps out whatever the container holds,
                                    // and the back stack entry lets back return to the report.
                                    if (imageView.getDrawable() as BitmapDrawable? != null && transaction != null) {
                                        val fragment: AnnotationFragment = AnnotationFragment()
                                        val bundle = Bundle()
                                        bundle.putString("title", title)
                                        bundle.putParcelable("image_uri", uri)
                                        bundle.putString("name", item.name)
                                        fragment.setArguments(bundle)
                                        transaction.replace(R.id.instabug_fragment_container, fragment, "annotation")
                                        transaction.addToBackStack("annotation")
                                        transaction.commitAllowingStateLoss()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached after every branch. A queued pending runnable is removed from the
        // handler, and the field is cleared even when there is no handler.
        if (screen.handler != null) {
            if (screen.pendingRunnable != null) {
                screen.handler!!.removeCallbacks(screen.pendingRunnable!!)
            }
        }
        screen.pendingRunnable = null
    }
}
