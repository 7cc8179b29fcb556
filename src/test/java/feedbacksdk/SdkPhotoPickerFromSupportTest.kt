/*
 * Walks the support screen's crash row through the feedback SDK's prompt, bug report and photo
 * picker, and checks that one picked gallery image adds exactly one attachment. Each started
 * screen is found by started, which polls a shadow's queue of started intents, and is created and
 * resumed by build. The gallery answer comes from a local content provider and a registered byte
 * stream. Results are passed back between the activities by hand.
 */
package feedbacksdk

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config4.ButtonPriority
import app.inbox.BackendRule
import app.inbox.MainScreen
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.AboutFragment2
import com.torlarel.app.model.Feature
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.time.Duration

/**
 * From support's "App Crash or Glitch" row, the SDK's bug report attaches an image from the gallery through the
 * tree's photo picker (com.instabug.common.photopicker.PhotoPickerActivity, the class the served report screen starts).
 */
@RunWith(RobolectricTestRunner::class)
class SdkPhotoPickerFromSupportTest {
    @get:Rule val backendRule = BackendRule()

    @Test
    fun galleryImageIsAttachedToTheReport() {
        awaitBuilt()
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("support", "view"), ButtonPriority.PRIMARY)
        // Navigation finishes later, so the wait covers both the fragment and its row container.
        MainScreen.await { main.primaryFragment is AboutFragment2 && main.findViewById<LinearLayout>(R.id.feedback_container) != null }
        val rows = main.findViewById<LinearLayout>(R.id.feedback_container)
        (0 until rows.childCount).map { rows.getChildAt(it) }.filterIsInstance<TextView>().first { it.text.toString() == "App Crash or Glitch" }.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val prompt = started { app.nextStartedActivity }
        val dialog = build(prompt)
        var options: ListView? = null
        // The list fills after the dialog is created, so the poll waits for at least one row
        // before clicking.
        MainScreen.await { options = dialog.findViewById(com.instabug.bug.R.id.instabug_prompt_options_list_view); (options?.count ?: 0) > 0 }
        options!!.performItemClick(options!!.getChildAt(0), 0, 0) // "Report a bug"
        // The report screen's intent may land on the application's shadow or on the prompt
        // activity's shadow, so either is accepted.
        val report = build(started { app.nextStartedActivity ?: shadowOf(dialog).nextStartedActivity })
        var attachments: RecyclerView? = null
        MainScreen.await { attachments = report.findViewById(com.instabug.bug.R.id.instabug_lyt_attachments_list); report.findViewById<android.view.View>(com.instabug.bug.R.id.instabug_attach_gallery_image) != null }
        // Counted before the pick; the last wait needs this count to grow by exactly one.
        val before = attachments!!.adapter!!.itemCount
        // The report screen ignores a tap within a second of the clock's start (its double-tap guard).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        report.findViewById<android.view.View>(com.instabug.bug.R.id.instabug_attach_gallery_image).performClick()
        // Intents popped here that are not for the picker class are dropped while the poll goes
        // on.
        val pickerRequest = started { shadowOf(report).nextStartedActivityForResult?.intent?.takeIf { it.component?.className == PICKER } }
        val picker = build(pickerRequest)
        // The phone's media provider, which serves the picked image's name, size and bytes.
        Robolectric.setupContentProvider(PickedMedia::class.java, "media")
        val picked = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/7")
        // Opening the URI as a stream gives these 64 bytes, matching the size the provider
        // reports.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(picked, ByteArrayInputStream(ByteArray(64) { 7 }))
        // The picker starts one more activity for result; answering it with RESULT_OK and the URI
        // lets the picker set its own result.
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        // The picker's result code and intent are handed to the report screen against the request
        // that started the picker.
        shadowOf(report).receiveResult(pickerRequest, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        MainScreen.await { attachments!!.adapter!!.itemCount == before + 1 }
    }

    /**
     * Answers every query with one row, receipt.jpg of 64 bytes, and refuses writes with null or
     * zero rows.
     */
    class PickedMedia : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf("receipt.jpg", 64)) }
        override fun getType(uri: Uri) = "image/jpeg"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private val PICKER = "com.instabug.common.photopicker.PhotoPickerActivity"

    private fun started(next: () -> Intent?): Intent {
        var intent: Intent? = null
        MainScreen.await { next()?.also { intent = it } != null }
        return intent!!
    }

    /**
     * The intent must name an explicit component, or the !! throws; setup runs the activity from
     * create through resume.
     */
    @Suppress("UNCHECKED_CAST")
    private fun build(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}
