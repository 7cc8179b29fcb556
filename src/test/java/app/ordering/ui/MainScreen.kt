package app.ordering.ui

import android.Manifest
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.instabug.library.Instabug
import com.instabug.library.IssueType
import com.instabug.library.ReproConfigurations
import com.instabug.library.ReproMode
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.activity.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app run from its launcher to the main screen (on the backend replacement), and what its Compose screens show. */
object MainScreen {
    /** Starts the launcher activity and the main screen it opens once the splash has signed in. */
    fun start(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "ordering-test-device")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // This host can't copy a window's pixels, so the feedback SDK would draw the screens on
        // its own thread for its repro-step screenshots, which Compose refuses: steps without them.
        Instabug.setReproConfigurations(ReproConfigurations.Builder().setIssueMode(IssueType.All, ReproMode.EnableWithNoScreenshots).build())
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        var next: android.content.Intent? = null
        idleUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        controller = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        return controller.get()
    }

    /** The controller of the main screen [start] opened (to recreate it as a rotation does). */
    lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>

    /** Runs the main looper until [condition] holds (the app's calls are real HTTP). */
    fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /** The semantics nodes of the Compose screen (or dialog) inside [view]. */
    fun nodes(view: View): List<SemanticsNode> {
        val owner = generateSequence(listOf(view)) { level -> level.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().first { it is ViewRootForTest } as ViewRootForTest
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return all(owner.semanticsOwner.unmergedRootSemanticsNode)
    }

    /** A node's text, or what a text field holds. */
    fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }
        ?: node.config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty()

    fun texts(view: View) = nodes(view).map { text(it) }.filter { it.isNotEmpty() }

    /** Taps the clickable node that holds [label] (its text or content description). */
    fun click(view: View, label: String) {
        val node = nodes(view).first { text(it) == label || it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true }
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }
}
