package feedbacksdk

import android.widget.LinearLayout
import android.widget.TextView
import app.config4.ButtonPriority
import app.inbox.MainScreen
import app.inbox.BackendRule
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.AboutFragment2
import com.torlarel.app.model.Feature
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Support's "App Crash or Glitch" row invokes the feedback SDK, which opens its report prompt. */
@RunWith(RobolectricTestRunner::class)
class SdkReportFromSupportTest {
    @get:Rule val backendRule = BackendRule()

    @Test
    fun crashRowOpensTheSdkPrompt() {
        awaitBuilt()
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("support", "view"), ButtonPriority.PRIMARY)
        MainScreen.await { main.primaryFragment is AboutFragment2 && main.findViewById<LinearLayout>(R.id.feedback_container) != null }
        val rows = main.findViewById<LinearLayout>(R.id.feedback_container)
        (0 until rows.childCount).map { rows.getChildAt(it) }.filterIsInstance<TextView>().first { it.text.toString() == "App Crash or Glitch" }.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: String? = null
        MainScreen.await { app.nextStartedActivity?.also { started = it.component?.className } != null }
        assertEquals("com.instabug.bug.invocation.invocationdialog.InstabugDialogActivity", started)
    }
}
