/*
 * Drives the clips feed and the upload form through the running app under Robolectric, touching
 * Compose semantics nodes and views the way a user would. Before each test the backend rule is in
 * place and setUp starts the main activity, which every helper reads through its current fragment.
 * The feed test checks the player's media items, a like, the share intent and the route to an
 * order screen. The upload test types a caption and answers the photo picker with a video served
 * by PickedMedia, then expects the new clip ahead of the burger clip.
 */
package app.clips

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import app.clips.feed.ClipsViewModel
import app.clips.ui.InjectedFragment
import app.clips.ui.RouteSelectionFragment
import app.config4.ButtonPriority
import app.ordering.ui.MainScreen
import app.ordering.ui.MainScreen.click
import app.ordering.ui.MainScreen.idleUntil
import app.ordering.ui.MainScreen.nodes
import app.ordering.ui.MainScreen.texts
import app.ordering.ui.OrderFragment
import app.inbox.BackendRule
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.Feature
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The clips feed and the upload form, opened from the app's routes. */
@RunWith(RobolectricTestRunner::class)
class ClipsFromRouteTest {
    @get:Rule val backendRule = BackendRule()
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        main = MainScreen.start()
    }

    /**
     * requireView throws while the fragment has no view, whereas shown() gives an empty list then,
     * so only shown() can be polled inside idleUntil.
     */
    private fun screen() = main.getCurrentFragment().requireView()

    private fun shown() = main.getCurrentFragment().view?.let { texts(it) }.orEmpty()

    /** Opens the clips route as a tab's screen. */
    private fun openClips() {
        main.navigateToFeature(Feature("clips", "view"), ButtonPriority.PRIMARY)
        // Waiting for a known caption as well as the fragment type means the feed's data has
        // rendered, not just its screen.
        idleUntil { main.getCurrentFragment() is RouteSelectionFragment && shown().contains("Fresh burgers, made to order") }
    }

    @Test
    fun feedPlaysItsVideosAClipIsLikedAndItsRouteOpensTheItem() {
        openClips()
        // The two videos, in feed order, are the player's items; the image is not.
        val player = ViewModelProvider(main.getCurrentFragment())[ClipsViewModel::class.java].player!!
        // Only the URI paths of the player's items are compared, so two entries here mean the
        // image in the feed never became a media item.
        assertEquals(listOf("/files/clips/k1.mp4", "/files/clips/k3.mp4"), (0 until player.mediaItemCount).map { player.getMediaItemAt(it).localConfiguration!!.uri.path })
        // The heart of this clip's card (the pager also holds the cards around it) adds a like.
        val likes = shown()[shown().indexOf("Fresh burgers, made to order") + 1].toInt()
        // The nodes from this caption onward begin with this card, so the first "like" found below
        // belongs to it and not to a neighbouring card the pager keeps.
        val card = nodes(screen()).dropWhile { MainScreen.text(it) != "Fresh burgers, made to order" }
        val heart = card.first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("like") }
        // The click action can sit on an ancestor of the icon node, so the parent chain is climbed
        // to the first node that has one.
        generateSequence(heart) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil { shown()[shown().indexOf("Fresh burgers, made to order") + 1] == (likes + 1).toString() }
        // Past the heart and the mute button, the share button hands the clip's share copy to the chooser.
        card.dropWhile { it.id != heart.id }.filter { SemanticsActions.OnClick in it.config }[1].config[SemanticsActions.OnClick].action!!.invoke()
        // The started activity is a chooser, and the share intent itself travels in its
        // EXTRA_INTENT.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Made to order: https://www.retailer.example/clips/k1", share.getStringExtra(Intent.EXTRA_TEXT))

        click(screen(), "Order now")
        idleUntil { main.getCurrentFragment() is OrderFragment && shown().contains("Classic burger") }
    }

    @Test
    fun uploadedClipLeadsTheFeed() {
        main.navigateToFeature(Feature("creator_flow", "view"), ButtonPriority.SECONDARY)
        idleUntil { main.getCurrentFragment() is InjectedFragment && shown().contains("Create your clip") }
        assertEquals("Upload Clips", screen().findViewById<android.widget.TextView>(com.jalvivio.client.android.app.gpm.R.id.titleText).text.toString())
        // The caption field is the first node that accepts SetText; invoking that action stands in
        // for typing.
        val field = nodes(screen()).first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Sunset at the pumps"))
        idleUntil { shown().contains("Sunset at the pumps") }

        // The photo picker hands back a video.
        click(screen(), "Select file")
        // The picker is started for a result, and the captured request is what receiveResult
        // answers below.
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.intent.action)
        // Under this authority, the resolver's name and type lookups for the picked URI reach
        // PickedMedia.
        Robolectric.setupContentProvider(PickedMedia::class.java, "picked.media")
        val video = Uri.parse("content://picked.media/sunset")
        // The file's bytes come from the shadow resolver's registered stream, since PickedMedia
        // serves no file.
        shadowOf(main.contentResolver).registerInputStream(video, "sunset".byteInputStream())
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(video))
        click(screen(), "Share Clip")
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById<android.widget.Button>(android.R.id.button1).performClick()

        openClips()
        assertTrue(shown().indexOf("Sunset at the pumps") < shown().indexOf("Fresh burgers, made to order"))
    }

    /** What the photo picker hands over for a video: its name and type (its bytes are registered with the resolver). */
    class PickedMedia : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = "video/mp4"
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("${uri.lastPathSegment}.mp4")) }
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
