package run

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.feed.FeedScreen
import backend.Backend
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (see README): starts the backend replacement, then the app from its
 * manifest's launcher activity, as a phone does, and follows each activity the app starts. For
 * every screen it reaches it saves a screenshot (PNG) and the view tree (text) in target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppRun {
    private val app = RuntimeEnvironment.getApplication()
    private val out = File("target/screens").apply { deleteRecursively(); mkdirs() }

    @Test
    fun run() {
        val backend = Backend.startForApp()
        println("backend replacement at ${backend.baseUrl()}")
        // The phone has an id and knows where it is, and its user allows location and notifications when the app asks.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "phone-1")
        FeedScreen.placePhone()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)

        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen = 1
        while (intent != null && screen <= 10) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // The screen settles, or starts the next one.
            val next = settle(activity)
            save(activity, "%02d-%s".format(screen++, type.simpleName))
            intent = next
        }
        backend.stop()
        println("screens saved in ${out.absolutePath}")
    }

    /** Runs the main looper, its clock moving on, for a few seconds (the app's calls are real HTTP) or until [activity] starts another. */
    private fun settle(activity: Activity): Intent? {
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun save(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(out, "$name.txt").writeText(tree(root, ""))
        println("saved $name")
    }

    private fun tree(view: View, indent: String): String {
        val id = if (view.id != View.NO_ID) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val shown = when (view.visibility) { View.VISIBLE -> ""; View.INVISIBLE -> " (invisible)"; else -> " (gone)" }
        val line = "$indent${view.javaClass.simpleName}$id$text [${view.left},${view.top} ${view.width}x${view.height}]$shown\n"
        if (view !is ViewGroup || view.visibility == View.GONE) return line
        return line + (0 until view.childCount).joinToString("") { tree(view.getChildAt(it), "$indent  ") }
    }
}
