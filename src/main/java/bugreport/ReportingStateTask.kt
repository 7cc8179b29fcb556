/*
 * Runs one proactive bug-reporting step chosen by kind: 0 logs the owner's start message, stores
 * the prompt time and sets plugin state 1; 1 logs the end message and sets state 0; any other kind
 * opens the reporting screen from the held dialog activity.
 */
package bugreport

import android.content.Intent
import com.instabug.bug.BugPlugin
import com.instabug.bug.proactivereporting.ui.ProactiveReportingDialogActivity
import com.instabug.bug.view.reporting.ReportingContainerActivity
import com.instabug.library.core.plugin.f_2
import logging.SdkLogger
import presenter.BasePresenter
import reportingprefs.ProactiveReportingPrefs
import java.lang.ref.WeakReference

internal class ReportingStateTask : Runnable {
    private val owner: FileTask
    private val kind: Int

    constructor(owner: FileTask, kind: Int) {
        this.owner = owner
        this.kind = kind
    }

    override fun run() {
        when (kind) {
            0 -> {
                SdkLogger.log(owner.startMessage)
                val currentTime = System.currentTimeMillis()
                // The time is saved before the safe cast below, so it is kept even when no
                // BugPlugin is returned.
                ProactiveReportingPrefs.lastPromptTime = currentTime
                val plugin = f_2.a(BugPlugin::class.java) as? BugPlugin
                plugin?.setState(1)
            }
            1 -> {
                SdkLogger.log(owner.endMessage)
                val plugin = f_2.a(BugPlugin::class.java) as? BugPlugin
                plugin?.setState(0)
            }
            else -> {
                val presenter: BasePresenter = owner
                // A cleared reference yields null and skips the launch, while a holder or referent
                // of another type throws ClassCastException.
                val activity1 = (presenter.holder as WeakReference<*>?)?.get() as ProactiveReportingDialogActivity?
                if (activity1 != null) {
                    val intent = Intent(activity1, ReportingContainerActivity::class.java)
                    intent.putExtra("com.instabug.library.process", 164)
                    // Assignment replaces all flags, so it must come before addFlags.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    activity1.startActivity(intent)
                }
                // The reference is read again, so o() runs whenever the activity is still held,
                // whether or not the launch ran.
                val activity2 = (presenter.holder as WeakReference<*>?)?.get() as ProactiveReportingDialogActivity?
                activity2?.o()
            }
        }
    }
}
