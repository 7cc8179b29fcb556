package app.inbox

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.net.Uri
import android.provider.Settings
import android.webkit.WebResourceRequest
import app.api.RtServices
import app.factory.AppComponent
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.application.RTApplication
import kotlinx.coroutines.runBlocking
import com.torlarel.app.activity.SplashActivity
import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.mlkit.common.sdkinternal.MlKitContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app started from its launcher as a phone starts it, up to its main screen (the backend must run);
 * its user allows location and, unless told otherwise, notifications.
 */
object MainScreen {
    fun start(email: String? = null, allowNotifications: Boolean = true): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "main-screen-device")
        // A user who signed in on this device before: the splash's session is that user's.
        ((app as RTApplication).generatedComponent() as AppComponent).rtServicesProvider.get()
        if (email != null) runBlocking { RtServices.rtService.authenticate(email, "main-screen-device", "1", "1", "model", "15", 1, "Z") }
        // ML Kit's start-up provider, which a phone runs from the manifest at the app's start and Robolectric does not
        // (once a test run: ML Kit keeps its context for the process).
        if (runCatching { MlKitContext.getInstance() }.isFailure) Robolectric.setupContentProvider(MlKitInitProvider::class.java, "${app.packageName}.mlkitinitprovider")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        if (allowNotifications) shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        controller = Robolectric.buildActivity(MainActivity::class.java, nextStarted(splash)).setup()
        return controller.get()
    }

    /** The controller of the main screen [start] opened (to recreate it as a rotation does). */
    lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>

    /** Runs the main looper until [activity] starts another activity (the app's calls are real HTTP). */
    fun nextStarted(activity: Activity): Intent {
        var started: Intent? = null
        await { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        return started!!
    }

    /** Runs the main looper until [condition] holds. */
    fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** A link a page opens, as the WebView hands it to its client. */
    fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
