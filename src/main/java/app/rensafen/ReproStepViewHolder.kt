/*
 * Row holder for one visual reproduction step, binding title, subtitle, screenshot and delete
 * views from the row layout. Clicks are split by source. A click on the whole row opens a preview
 * fragment for the step's screenshot in the reporting activity. A click on the delete button
 * removes the step from the controller's list and the service locator, runs DrawTransform on its
 * screenshot, and pushes the shortened list to the steps view. Both paths read step and need
 * listener to be a StepsPresenter.
 */
package app.rensafen

import logging.Logger2
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.bugreport.ScreenCaptureHelper
import com.instabug.bug.R
import com.instabug.bug.view.reporting.ReportingContainerActivity
import visualsteps.VisualStep
import app.config.ValueProvider
import feedback.ReproStepPreviewFragment
import files.DrawTransform
import app.di2.ServiceLocator
import java.io.File
import java.lang.ref.WeakReference

class ReproStepViewHolder(view: View, stepsListener: StepsPresenter?) : RecyclerView.ViewHolder(view), View.OnClickListener {
    val titleText: TextView = view.findViewById(R.id.ib_bug_repro_step_title)
    val subtitleText: TextView = view.findViewById(R.id.ib_bug_repro_step_sub_title)
    val screenshotView: ImageView = view.findViewById(R.id.ib_bug_repro_step_screenshot)
    val deleteButton: ImageView = view.findViewById(R.id.ib_bug_repro_step_delete)
    /**
     * Declared as StepsListener but cast to StepsPresenter on every click, so a null or other
     * listener makes the cast throw.
     */
    val listener: StepsListener?
    var step: VisualStep? = null

    init {
        listener = stepsListener
    }

    var title: String? = null

    override fun onClick(view: View) {
        if (view == itemView) {
            val visualStep = step!!
            // Falls back to title when the step has no screen name; the bundle still carries title
            // separately.
            val name = visualStep.screenName ?: title
            val screenShotUri = visualStep.screenShotUri
            val stepsListener = listener as StepsPresenter
            // The preview is opened only while the screenshot file still exists
            if (File(screenShotUri.replace("_e", "")).exists()) {
                val host = stepsListener.host
                if (host != null) {
                    val activity = host as ReportingContainerActivity
                    val containerId = com.instabug.library.R.id.instabug_fragment_container
                    activity.prepareFragmentContainer(containerId)
                    val fragmentManager: FragmentManager = activity.supportFragmentManager
                    val previewFragment = ReproStepPreviewFragment()
                    val bundle = Bundle()
                    bundle.putString("title", title)
                    bundle.putString("screen_name", name)
                    bundle.putString("uri", screenShotUri)
                    previewFragment.arguments = bundle
                    ScreenCaptureHelper.replaceFragment(fragmentManager, containerId, previewFragment, "visual_user_step_preview", true)
                    return
                }
            }
        } else if (view.id == R.id.ib_bug_repro_step_delete) {
            // adapterPosition can be -1; the check below then skips the removal, as it does for an
            // index past the list end.
            val position = adapterPosition
            val visualStep = step
            val stepsListener = listener as StepsPresenter
            val controller = stepsListener.controller as StepsController?
            if (controller != null && stepsListener.context != null) {
                stepsListener.context
                Logger2.log("IBG-BR", "Deleting visual user step, Screen name: $visualStep")
                if (position >= 0 && controller.steps.size > position) {
                    val stepId = visualStep!!.stepId
                    ServiceLocator.getInstance().remove(stepId)
                    // Removal is by adapter position, so this relies on the row position matching
                    // the step's index in controller.steps.
                    controller.steps.removeAt(position)
                    DrawTransform(Uri.parse(visualStep.screenShotUri), 23).execute(ValueProvider(24))
                    // The view is held weakly; if it is gone or absent, the list is changed but
                    // not redrawn.
                    val viewReference = controller.viewReference as WeakReference<*>?
                    if (viewReference != null) {
                        val stepsView = viewReference.get() as StepsListener?
                        if (stepsView != null) {
                            (stepsView as StepsPresenter).updateSteps(controller.steps)
                        }
                    }
                }
            }
            stepsListener.controller = controller
        }
    }
}
