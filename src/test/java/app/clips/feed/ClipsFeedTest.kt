package app.clips.feed

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import androidx.lifecycle.Lifecycle
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.source.MediaSource
import app.api.ApiSuccessResponse
import app.api.OrderRepository
import app.api.RtServices
import app.factory.AppComponent
import app.location.LocationManager2
import app.store.LoyaltyPrefsRepository
import backend.Backend
import com.torlarel.app.application.RTApplication
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The clips feed and the upload form on the backend replacement, built from the app's component. */
@RunWith(RobolectricTestRunner::class)
class ClipsFeedTest {
    private lateinit var backend: Backend
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var component: AppComponent

    @Before
    fun setUp() = runBlocking<Unit> {
        backend = Backend.startForApp()
        component = (app as RTApplication).generatedComponent() as AppComponent
        component.rtServicesProvider.get()
        val auth = RtServices.rtService.authenticate("pat@retailer.example", "device-1", "1", "1", "model", "15", 1, "Z")
        app.getSharedPreferences("TORLAREL_PREF", 0).edit()
            .putString("auth_token", (auth as ApiSuccessResponse).body.authenticationData.token).commit()
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(RtServices.BASE_URL_PROPERTY)
    }

    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun clipsViewModel() = ClipsViewModel(
        component.rtRepositoryProvider.get() as OrderRepository,
        component.mediaSourceFactoryProvider.get() as MediaSource.Factory,
        component.secondaryCacheDataSourceFactoryProvider.get() as CacheDataSource.Factory,
        component.loyaltyPrefsRepositoryProvider.get() as LoyaltyPrefsRepository,
        component.locationManagerProvider.get() as LocationManager2,
    )

    @Test
    fun feedLoadsItsVideosIntoThePlayerAndALikeCounts() {
        val vm = clipsViewModel()
        vm.onLifecycleEvent(app, Lifecycle.Event.ON_CREATE)
        vm.loadClips(null)
        await { vm.uiState.value.clips.isNotEmpty() }
        val state = vm.uiState.value
        assertEquals(listOf("k1", "k2", "k3"), state.clips.map { it.id })
        assertEquals("Clips", state.header!!.headerData.title)
        // The two videos, in feed order, are the player's items; the image is not.
        assertEquals(mapOf(0 to 0, 2 to 1), state.videoIndexes)
        val player = vm.player!!
        assertEquals(2, player.mediaItemCount)
        assertTrue(player.getMediaItemAt(1).localConfiguration!!.uri.toString().endsWith("/files/clips/k3.mp4"))

        // The backend's seed has one like on k1 from another user; this user adds one.
        assertEquals(false, vm.likesFlow.value["k1"])
        vm.loveIconTapped("k1")
        await { vm.likesFlow.value["k1"] == true }
        assertEquals("2", vm.uiState.value.likeCounts["k1"])
        vm.onLifecycleEvent(app, Lifecycle.Event.ON_DESTROY)
    }

    @Test
    fun uploadedClipIsAtTheTopOfTheFeed() {
        Robolectric.setupContentProvider(PickedMedia::class.java, "picked.media")
        val upload = UploadClipViewModel(app, component.rtRepositoryProvider.get() as OrderRepository, component.locationManagerProvider.get() as LocationManager2)
        // Nothing picked: the form says so and sends nothing.
        upload.submitClip(null, "Sunset at the pumps")
        assertEquals("Select a photo or video to share.", upload.uiState.value.error)

        val picked = Uri.parse("content://picked.media/sunset")
        shadowOf(app.contentResolver).registerInputStream(picked, "sunset".byteInputStream())
        val media = upload.getMediaInfo(picked)
        assertEquals("video/mp4", media.mimeType)
        assertEquals("sunset.mp4", media.name)
        upload.submitClip(media, "Sunset at the pumps")
        await { upload.uiState.value.submitResponse != null }
        assertTrue(upload.uiState.value.submitResponse!!.success)

        val vm = clipsViewModel()
        vm.loadClips(null)
        await { vm.uiState.value.clips.isNotEmpty() }
        val top = vm.uiState.value.clips.first().video!!
        assertEquals("Sunset at the pumps", top.description)
        assertEquals("6", top.fileSize.toString())
    }

    /** A picked video, as the photo picker hands it over: a name and a type (its bytes are registered with the resolver). */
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
