/*
 * Fragment that shows a repro-step screenshot. It takes title, uri and screen_name from its
 * arguments and puts them in a FeedbackContent. While it is shown, it sets the host toolbar title
 * and puts the previous title back when destroyed. The calls depend on order: onAttach may set
 * callBack, onCreate reads the arguments and creates the presenter, and initViews uses both.
 * initViews shows a progress bar, starts a background load of the uri, and stores the resulting
 * subscription in the presenter's settings. onDestroy disposes that subscription.
 */
package feedback

import app.bugreport3.ServiceAdapter
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import app.ui4.BaseFragment
import com.instabug.bug.R
import com.instabug.bug.view.reporting.ReportingContainerActivity
import listeners.CredentialManager
import n40.j
import n40.p_2
import reporting.BugReportingActivityCallBack
import tasks.CallableTask
import java.lang.ref.WeakReference

/**
 * Fragment that renders the image of the repro steps.
 */
class ReproStepPreviewFragment : BaseFragment(), View.OnClickListener, FeedbackContract.View {

    var stepPreview: ImageView? = null
    var progressBar: ProgressBar? = null
    /**
     * Argument mapping: "title" goes to title, "uri" to description, "screen_name" to label. A
     * missing key becomes an empty string.
     */
    var args2: FeedbackContent? = null

    var callBack: BugReportingActivityCallBack? = null
    var oldTitle: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // If the host activity does not implement the callback interface, callBack stays null.
        // onCreate then skips the toolbar changes, and onDestroy skips both disposal and title
        // restore.
        if (activity is BugReportingActivityCallBack) {
            try {
                callBack = activity as BugReportingActivityCallBack
            } catch (e: Exception) {
                throw RuntimeException("Must implement BugReportingActivityCallBack")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        presenter = FeedbackPresenter(this)

        arguments?.let { args ->
            args2 = FeedbackContent().apply {
                title = args.getString("title", "")
                description = args.getString("uri", "")
                label = args.getString("screen_name", "")
            }
        }
        callBack?.let {
            // The callback is also required to be a ReportingContainerActivity; otherwise this
            // cast throws.
            val activity = it as ReportingContainerActivity
            // The current title is saved so onDestroy can restore it.
            oldTitle = activity.title.toString()
            args2?.let { bundle ->
                activity.setToolbarTitle(bundle.title)
            }
            activity.initToolbar()
        }
    }

    override fun onResume() {
        super.onResume()
        stepPreview?.requestFocus()
    }

    override fun getLayoutRes() = R.layout.ibg_bug_fragment_repro_step_preview

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        if (activity is ReportingContainerActivity) {
            (activity as ReportingContainerActivity).toolbar?.setNavigationContentDescription(R.string.feature_request_go_back)
        }
        // Registering the listener makes the root view clickable, so taps are taken here by the
        // empty onClick instead of reaching views beneath.
        view.setOnClickListener(this)
        stepPreview = findViewById(R.id.step_preview)
        progressBar = findViewById(R.id.step_preview_prgressbar)
        val feedbackPresenter = presenter as FeedbackPresenter?

        stepPreview?.apply {
            // INVISIBLE keeps the image's layout space while showing nothing; this method never
            // makes it visible again.
            visibility = View.INVISIBLE
            args2?.let {
                // The replace is case-sensitive and removes every occurrence. For example, the
                // label "Image of step 3" becomes " of step 3", with a leading space.
                contentDescription = it.label.replace("Image", "")
            }
        }

        args2?.let {
            if (feedbackPresenter != null) {
                val screenshotUri = it.description
                // The load starts only while the presenter's weak reference still points at a
                // view. That view is cast back to this fragment type, and its progress bar is the
                // one shown.
                val reference = feedbackPresenter.viewReference as WeakReference<*>?
                if (reference != null) {
                    val previewView = reference.get() as FeedbackContract.View?
                    if (previewView != null) {
                        (previewView as ReproStepPreviewFragment).progressBar!!.visibility = View.VISIBLE
                        // load the screenshot in the background and show it on the main thread
                        val single = p_2(CallableTask(screenshotUri, 4)).j(u40.f_2.b).d(e40.b_2.a())
                        val onLoaded = CredentialManager(previewView, 11)
                        // Keeping the subscription in settings is what lets onDestroy cancel a
                        // load still in flight.
                        feedbackPresenter.settings = j(single, onLoaded, 0).h(ServiceAdapter(previewView, 11), j40.a_2.e)
                    }
                }
            }
        }
        presenter = feedbackPresenter
    }

    override fun onDestroy() {
        // Disposal and title restore both depend on callBack having been set in onAttach.
        callBack?.let {
            (presenter as FeedbackPresenter?)?.settings?.let { disposable ->
                if (!disposable.isDisposed) disposable.dispose()
            }
            oldTitle?.let {
                (callBack as ReportingContainerActivity).setToolbarTitle(it)
            }
        }

        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home button triggers a back press when an activity is attached. For every item,
            // the result still comes from the superclass.
            android.R.id.home -> {
                if (activity != null) {
                    activity!!.onBackPressed()
                }
            }
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(view: View) {

    }
}
