/*
 * Checks the inbox against the backend replacement: the unread count kept in MainActivity.inboxId,
 * the message rows, images inside a message's text, marking read, deleting and paging. openInbox
 * taps the inbox menu item, waits for rows, and lays the list out at a fixed size so view holders
 * exist; row then reads them by position. serverInbox asks the server directly through RtServices,
 * so tests can check that an action reached the backend and not just the screen.
 */
package app.inbox

import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.config4.ButtonPriority
import app.config4.MenuItem2
import com.torlarel.app.model.Feature
import app.ui.support.HtmlImageDrawable
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.inbox.models.NotificationsResponse
import com.torlarel.app.model.BaseResponse2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The inbox, opened by its tab from the main screen. */
@RunWith(RobolectricTestRunner::class)
class InboxTest {
    @get:Rule val backendRule = BackendRule()

    private fun openInbox(): Pair<MainActivity, RecyclerView> {
        val main = MainScreen.start("pat@retailer.example")
        main.findViewById<View>(MenuItem2.INBOX.id).performClick()
        MainScreen.await { (main.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0) > 0 }
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        // A MeasureSpec of 0 is UNSPECIFIED; the explicit layout gives the list 1080×1920 bounds,
        // so it binds rows and findViewHolderForAdapterPosition can return them.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return main to list
    }

    /**
     * Throws through !! when index has no bound holder, for instance a row outside the laid-out
     * area.
     */
    private fun row(list: RecyclerView, index: Int) = list.findViewHolderForAdapterPosition(index)!!.itemView

    /**
     * Blocks the test thread on the call; the unchecked cast throws if the answer is not a
     * success, and getData()!! throws if the body holds no data.
     */
    private fun serverInbox() = runBlocking {
        (RtServices.rtService.getPushNotifications(20, 0) as ApiSuccessResponse<BaseResponse2<NotificationsResponse>>).body.getData()!!
    }

    @Test
    fun theStartLoadsTheUnreadCountForTheInboxBadge() {
        val main = MainScreen.start("pat@retailer.example")
        // The count arrives without the inbox being opened; both of this user's messages start
        // unread.
        MainScreen.await { main.inboxId == 2 }
    }

    @Test
    fun inboxTabListsTheUsersMessagesUnreadWithTheUnreadCount() {
        val (main, list) = openInbox()
        assertEquals(listOf("Welcome", "Double points"), (0..1).map { row(list, it).findViewById<TextView>(R.id.subject).text.toString() })
        assertEquals("This weekend only.", row(list, 1).findViewById<TextView>(R.id.tv_desc).text.toString())
        // Only the first row's unread mark is checked here.
        assertEquals(View.VISIBLE, row(list, 0).findViewById<View>(R.id.unread).visibility)
        assertEquals(2, main.inboxId)
    }

    @Test
    fun aMessagesImageLoadsIntoItsText() {
        val (_, list) = openInbox()
        val text = row(list, 0).findViewById<TextView>(R.id.tv_desc).text as Spanned
        // single() requires exactly one ImageSpan in the text, and the cast fails if its drawable
        // is not an HtmlImageDrawable.
        val image = text.getSpans(0, text.length, ImageSpan::class.java).single().drawable as HtmlImageDrawable
        // The drawable starts without a delegate; the wait covers the image load and the resize
        // that follows it.
        MainScreen.await { image.delegate != null && image.bounds.width() > 0 }
        // The image is sized to its own intrinsic width.
        assertEquals(image.delegate!!.intrinsicWidth, image.bounds.width())
    }

    @Test
    fun tappingAMessageMarksItReadAndOpensItsRouteWhichTheToolbarsBackArrowLeaves() {
        val (main, list) = openInbox()
        row(list, 1).performClick()
        // On the server, the tap lowers the unread count from 2 to 1.
        MainScreen.await { serverInbox().stats!!.unread == 1L }
        // The message's route opens the leaderboard.
        MainScreen.await { main.findViewById<RecyclerView>(R.id.leaderboardList) != null }
        // INVISIBLE rather than GONE, so the row keeps its layout space.
        assertEquals(View.INVISIBLE, row(list, 1).findViewById<View>(R.id.unread).visibility)
        // The count follows the server: 2 − 1 = 1.
        assertEquals(1, main.inboxId)
        val back = main.binding.toolbarBinding.ivBack
        // The back arrow must be visible before the click, or the click would prove nothing.
        MainScreen.await { back.visibility == View.VISIBLE }
        back.performClick()
        // Leaving the route removes the leaderboard list from the activity.
        MainScreen.await { main.findViewById<RecyclerView>(R.id.leaderboardList) == null }
    }

    @Test
    fun deletingAMessageAsksFirstThenRemovesIt() {
        val (_, list) = openInbox()
        row(list, 0).findViewById<View>(R.id.delete).performClick()
        // enable is the dialog's confirm button; nothing is deleted until it is tapped.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.enable).performClick()
        MainScreen.await { list.adapter!!.itemCount == 1 }
        // Only m2 remains on the server, so the first row was the other message.
        assertEquals(listOf("m2"), serverInbox().notifications!!.map { it.id })
    }

    @Test
    fun scrolledToItsEndTheInboxLoadsItsNextPage() {
        // This user has more messages than the first load shows; that load holds 20.
        val main = MainScreen.start("sam@retailer.example")
        main.findViewById<View>(MenuItem2.INBOX.id).performClick()
        MainScreen.await { main.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 20 }
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // PagingScrollListener 2: the last row shown asks for the page after it
        list.scrollBy(0, 1_000_000)
        // One more row shows that the next page was appended rather than the first page reloaded.
        MainScreen.await { list.adapter!!.itemCount == 21 }
    }

    @Test
    fun theToolbarsDeleteAllAsksFirstThenEmptiesTheInbox() {
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("inbox", "view"), ButtonPriority.SECONDARY)
        // Null until the fragment and its view exist, so the waits poll instead of throwing.
        val shown = { (main.secondaryFragment as? InboxFragment)?.takeIf { it.view != null }?.mAdapter?.itemCount }
        MainScreen.await { shown() == 2 }
        val deleteAll = main.binding().toolbarBinding.deleteAllButton
        // The delete-all button sits in the toolbar and must be visible while the inbox is the
        // secondary screen.
        assertEquals(View.VISIBLE, deleteAll.visibility)
        deleteAll.performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.enable).performClick()
        MainScreen.await { shown() == 0 }
        // orEmpty also accepts a server that answers an empty inbox with no list at all.
        assertEquals(emptyList<Any>(), serverInbox().notifications.orEmpty())
    }
}
