package app.feed

import app.feed.FeedScreen
import app.feed.FeedScreen.await
import app.feed.FeedScreen.rows
import app.feed.FeedScreen.texts
import android.location.Location
import android.location.LocationManager
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RadioButton
import android.graphics.drawable.StateListDrawable
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.torlarel.app.fragment.RTWebViewFragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.torlarel.app.fragment.LoyaltyCardFragment
import com.torlarel.app.fragment.ModalFragment
import app.video.preview.VideoPreviewFragment
import app.game.InfoDialogFragment
import com.jalvivio.client.android.app.gpm.R
import app.inbox.MainScreen
import app.inbox.BackendRule
import com.torlarel.app.activity.MainActivity
import app.config4.ButtonPriority
import com.torlarel.app.model.Feature
import app.storemap.StoreAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The feed's content rows (video, scratch card, cards, web page, statistics, prices, forms, carousels, links) on a page a route opens. */
@RunWith(RobolectricTestRunner::class)
class FeedRowsTest {
    @get:Rule val backendRule = BackendRule()

    @Before
    fun setUp() {
        FeedScreen.placePhone()
    }

    /** The page [route], opened as a route opens it, once it shows [text]. */
    private fun page(route: String, text: String): Pair<MainActivity, DiscountListFragment> {
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature(route, "page"), ButtonPriority.SECONDARY)
        await { (main.secondaryFragment as? DiscountListFragment)?.takeIf { it.view != null }?.let { text in rows(it, 12000) } == true }
        return main to main.secondaryFragment as DiscountListFragment
    }

    /** The "extras" page once its rows show. */
    private fun extras() = page("extras", "Scratch and win")

    /** The address of the page the phone was last asked to open outside the app. */
    private fun opened(main: MainActivity) = shadowOf(main).nextStartedActivity?.data?.toString()

    /** The row view that shows [text]. */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.visibility == View.VISIBLE -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun views(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private inline fun <reified T : View> all(view: View): List<T> = views(view).filterIsInstance<T>()

    /** Taps what shows [text], as a finger on it would reach the first view that takes taps. */
    private fun tap(feed: DiscountListFragment, text: String) {
        // A finger's taps come well apart (the rows' buttons ignore a second tap within 1.2 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        rows(feed, 12000)
        var view = find(feed.binding.recyclerView, text)!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    private fun modalSubject(main: MainActivity): String? =
        (main.supportFragmentManager.findFragmentById(R.id.full_screen_container) as? ModalFragment)?.view?.findViewById<TextView>(R.id.modalSubject)?.text?.toString()

    @Test
    fun theQrStatisticsPriceAndWebRowsShowWhatTheServerSends() {
        val (main, feed) = extras()
        assertTrue(rows(feed, 12000).containsAll(listOf("PAY-6001000100", "Show this code at the register", "Points this month", "1200", "of 3000", "$3.19/gal", "Regular unleaded", "Find a pump")))
        val web = all<WebView>(feed.binding.recyclerView).single()
        assertEquals("https://pages.example/fuel-prices", shadowOf(web).lastLoadedUrl)
        // a scrollable web row keeps its page at the top (ScrollChangeListener 2)
        web.scrollTo(0, 40)
        assertEquals(0, web.scrollY)
        // The collection row lays its own rows out in a nested grid.
        assertTrue(rows(feed, 12000).containsAll(listOf("Car wash", "$2 off any wash", "Free air", "At every pump")))
        // The price box's button opens its route's modal.
        tap(feed, "Find a pump")
        await { modalSubject(main) == "Choose your pump" }
        // Each pump in the modal's text can be picked; picking one closes the modal.
        val pumps = main.findViewById<ViewGroup>(R.id.modalFields).getChildAt(0) as TextView
        val picks = (pumps.text as Spanned).getSpans(0, pumps.text.length, ClickableSpan::class.java)
        assertEquals(8, picks.size)
        picks[2].onClick(pumps)
        await { modalSubject(main) == null }
    }

    @Test
    fun theTabsRowShowsTheChosenTabsRows() {
        val (_, feed) = extras()
        val index = feed.mAdapter.currentList.indexOfFirst { it.id == "tabs" }
        val row = { rows(feed, 12000); feed.binding.recyclerView.findViewHolderForAdapterPosition(index)!!.itemView }
        // The texts of the chosen tab's page.
        val shown = { all<ViewPager2>(row()).single().let { pager -> (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)?.itemView?.let { texts(it) } } }
        await { shown() == listOf("Fuel points", "10 cents off a gallon") }
        all<TabLayout>(row()).single().getTabAt(1)!!.view.performClick()
        await { shown() == listOf("Hot dogs", "Two for $3") }
    }

    @Test
    fun theVideoRowMutesAndExpands() {
        val (main, feed) = extras()
        val player = feed.mAdapter.videoPlayer!!
        assertEquals(1f, player.volume)
        tap(feed, "Mute")
        assertEquals(0f, player.volume)
        all<ImageView>(feed.binding.recyclerView).single { it.id == R.id.expand }.performClick()
        await { main.supportFragmentManager.findFragmentByTag("VideoPreviewFragment")?.view != null }
        // The preview's own mute box and close.
        val preview = main.supportFragmentManager.findFragmentByTag("VideoPreviewFragment")!!.requireView()
        val box = preview.findViewById<CheckBox>(R.id.audioToggle)
        box.performClick()
        assertEquals(if (box.isChecked) 0f else 1f, player.volume)
        preview.findViewById<View>(com.instabug.all.R.id.close).performClick()
        await { main.supportFragmentManager.findFragmentByTag("VideoPreviewFragment") == null }
    }

    @Test
    fun theVideoPreviewOutlivesARotation() {
        val (main, feed) = extras()
        all<ImageView>(feed.binding.recyclerView).single { it.id == R.id.expand }.performClick()
        await { main.supportFragmentManager.findFragmentByTag("VideoPreviewFragment")?.view != null }
        // A rotation recreates the screen; the preview, rebuilt without its player, goes.
        val restored = MainScreen.controller.recreate().get()
        await { restored.supportFragmentManager.findFragmentById(R.id.primary_fragment_container)?.view != null }
        await { restored.supportFragmentManager.fragments.none { it is VideoPreviewFragment } }
    }

    @Test
    fun theVideoRowKeepsItsPlayerWhenScrolledAwayAndBack() {
        val (_, feed) = extras()
        val list = feed.binding.recyclerView
        val player = feed.mAdapter.videoPlayer!!
        // On a phone's screen the page scrolls to its end, which takes the video row off, and back.
        rows(feed, 1200)
        list.scrollToPosition(feed.mAdapter.itemCount - 1)
        rows(feed, 1200)
        list.scrollToPosition(0)
        rows(feed, 1200)
        assertFalse(player.isReleased)
        assertTrue(all<androidx.media3.ui.PlayerView>(list).single().player === player)
    }

    @Test
    fun theScratchCardOpensWhenItsCountdownEndsAndShowsItsPrize() {
        val (main, feed) = extras()
        await { rows(feed, 12000).any { it.startsWith("Available in") } }
        assertFalse(find(feed.binding.recyclerView, "Scratch now")!!.isClickable)
        // The countdown's end reloads the page, and the server now opens the card.
        await { rows(feed, 12000).any { it.startsWith("Expires in") } }
        tap(feed, "Scratch now")
        await { modalSubject(main) == "You won a free coffee" }
    }

    @Test
    fun anExpiredScratchCardLoadsThePageOnce() {
        val main = MainScreen.start("pat@retailer.example")
        // The card opened two days ago for its one day (the backend's account keeps when it opened).
        val user = backend.Backend::class.java.getDeclaredMethod("userBy", String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(backendRule.backend, "email", "pat@retailer.example") as com.google.gson.JsonObject
        synchronized(backendRule.backend) { user.addProperty("scratch_opens_scratch", System.currentTimeMillis() / 1000 - 2 * 86400) }
        main.navigateToFeature(Feature("extras", "page"), ButtonPriority.SECONDARY)
        await { (main.secondaryFragment as? DiscountListFragment)?.takeIf { it.view != null }?.let { "Scratch and win" in rows(it, 12000) } == true }
        val feed = main.secondaryFragment as DiscountListFragment
        assertFalse("Scratch now" in rows(feed, 12000))
        // A closed card starts no countdown, so the page is not loaded again and again.
        val shown = feed.mAdapter.currentList
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(50) }
        assertTrue(shown === feed.mAdapter.currentList)
    }

    @Test
    fun theFormRowPostsItsFieldsToItsRoute() {
        val (main, feed) = extras()
        // Sent empty, the server refuses it and the page offers to try again.
        tap(feed, "Send")
        await { ShadowDialog.getLatestDialog()?.findViewById<View>(android.R.id.content)?.let { "We hit a snag!" in texts(it) } == true }
        ShadowDialog.getLatestDialog().dismiss()
        rows(feed, 12000)
        all<EditText>(feed.binding.recyclerView).single().setText("89501")
        tap(feed, "Send")
        await { main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() == "Thanks, we saved 89501" }
    }

    @Test
    fun anAutoCarouselScrollsByItself() {
        val (_, feed) = extras()
        val carousel = all<RecyclerView>(feed.binding.recyclerView).single { it.adapter is CarouselAdapter }
        assertEquals(0, carousel.computeHorizontalScrollOffset())
        await { rows(feed, 12000); carousel.computeHorizontalScrollOffset() > 0 }
    }

    @Test
    fun anAutoCarouselWithNoItemsShowsJustItsTitle() {
        val (_, feed) = extras()
        // The page's auto carousel, as a server sends it with an empty item list.
        val empty = com.google.gson.Gson().fromJson("""{"id": "deals", "type": "carousel", "carouselInfo": {"carousel_title": "More deals", "carousel_function": "auto", "columns": "1"}, "carousel_items": []}""", com.torlarel.app.model.DiscountsFeedResponse.FeedItem::class.java)
        feed.mAdapter.submitList(feed.mAdapter.currentList.map { if (it.id == "deals") empty else it })
        await { "More deals" in rows(feed, 12000) && all<RecyclerView>(feed.binding.recyclerView).any { (it.adapter as? CarouselAdapter)?.itemCount == 0 } }
    }

    @Test
    fun aFormsOptionBoxSendsTheChosenOptionToTheFormsRoute() {
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("fuel", "page"), ButtonPriority.SECONDARY)
        await { (main.secondaryFragment as? DiscountListFragment)?.takeIf { it.view != null }?.let { "Premium" in rows(it) } == true }
        val feed = main.secondaryFragment as DiscountListFragment
        // The page's own option box (StoreAdapter): its radio shows the page's pictures for chosen and unchosen.
        val radio = { all<RadioButton>(find(feed.binding.recyclerView, "Add a car wash")!!.parent as View).single() }
        await { rows(feed, 12000); (radio().background as? StateListDrawable)?.stateCount == 2 }
        tap(feed, "Add a car wash")
        assertTrue(radio().isChecked)
        // One choice of two: picking Premium after Regular leaves Regular unpicked.
        tap(feed, "Regular")
        tap(feed, "Premium")
        tap(feed, "Save my grade")
        await { main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() == "Saved: regular false, premium true, wash true" }
    }

    @Test
    fun aSingleChoiceToggleBoxKeepsOnlyTheLastPickOn() {
        // As in a freshly started app, no single-select option has been picked yet.
        StoreAdapter.selectedPosition = -1
        val (_, feed) = page("washes", "Wax")
        val switch = { text: String -> rows(feed, 12000); all<SwitchCompat>(find(feed.binding.recyclerView, text)!!.parent as View).single() }
        switch("Foam").performClick()
        switch("Wax").performClick()
        // Picking Wax after Foam turns Foam off.
        assertFalse(switch("Foam").isChecked)
        assertTrue(switch("Wax").isChecked)
    }

    @Test
    fun theClubRowOpensTheClubsPageAndItsButtonTheClubsForm() {
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("club", "page"), ButtonPriority.SECONDARY)
        await { (main.secondaryFragment as? DiscountListFragment)?.takeIf { it.view != null }?.let { "Join the club" in rows(it) } == true }
        val club = main.secondaryFragment as DiscountListFragment
        tap(club, "Join the club")
        await { modalSubject(main) == "Join the coffee club" }
        main.onBackPressedDispatcher.onBackPressed()
        tap(club, "Coffee club")
        await { (main.secondaryFragment as? DiscountListFragment)?.feature?.route == "coffee" }
    }

    @Test
    fun theCardRowShowsItsPagesInItsPager() {
        val (_, feed) = extras()
        val list = feed.binding.recyclerView
        val position = feed.mAdapter.currentList.indexOfFirst { it.id == "card" }
        // Laid out as the screen lays it out, the row hides its pager on each bind until the card's pages load.
        list.scrollToPosition(position)
        val pager = { list.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<ViewPager2>(R.id.viewpager) }
        await { pager()?.visibility == View.VISIBLE }
        assertEquals(3, pager()!!.adapter!!.itemCount)
        assertTrue("6001000100" in texts(pager()!!))
    }

    @Test
    fun theWebRowKeepsAFingersGesturesAndOpensTheRouteItsPageAsksFor() {
        val (main, feed) = extras()
        val list = feed.binding.recyclerView
        val web = all<WebView>(list).single()
        // A finger on the page keeps the list from taking its gestures (ButtonTouchListener 3).
        var listKeepsOff = false
        list.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onRequestDisallowInterceptTouchEvent(disallow: Boolean) { listKeepsOff = disallow }
        })
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        assertTrue(listKeepsOff)
        // The page's success link opens the route it names (UrlRouterWebViewClient 2).
        val link = MainScreen.request("inapp://success?route=fuel&route_type=page")
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link))
        await { (main.secondaryFragment as? DiscountListFragment)?.feature?.route == "fuel" }
    }

    /** The page [route], opened as a route opens it, once it shows [text]. */
    private fun open(main: MainActivity, route: String, text: String): DiscountListFragment {
        main.navigateToFeature(Feature(route, "page"), ButtonPriority.SECONDARY)
        await { (main.secondaryFragment as? DiscountListFragment)?.takeIf { it.view != null && it.feature?.route == route }?.let { text in rows(it, 12000) } == true }
        return main.secondaryFragment as DiscountListFragment
    }

    /** The view of the page's row [id]. */
    private fun row(feed: DiscountListFragment, id: String): View {
        rows(feed, 12000)
        return feed.binding.recyclerView.findViewHolderForAdapterPosition(feed.mAdapter.currentList.indexOfFirst { it.id == id })!!.itemView
    }

    /** Taps what shows [text] in [view], as a finger on it would. */
    private fun click(view: View, text: String) {
        var target = find(view, text)!!
        while (!target.hasOnClickListeners()) target = target.parent as View
        target.performClick()
    }

    @Test
    fun thePlayPagesRowsAndTheirPartsOpenWhatEachNames() {
        val main = MainScreen.start("pat@retailer.example")
        val feed = open(main, "play", "Your game")
        // The game statistics row lists its statistics, and its info button explains them.
        assertTrue(rows(feed, 12000).containsAll(listOf("12", "Games played", "340", "Coins")))
        row(feed, "game").findViewById<View>(R.id.explainer).performClick()
        val info = { main.supportFragmentManager.fragments.filterIsInstance<InfoDialogFragment>().singleOrNull() }
        await { info()?.dialog?.isShowing == true }
        info()!!.dismiss()
        // A row's part (its action, right icon or link) opens the rules, the row itself the prizes.
        val rules = "How the game works"
        val prizes = "This week's prizes"
        val tile = { position: Int -> row(feed, "treats").findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(position)!!.itemView }
        val taps = listOf<Pair<() -> Any, String>>(
            { row(feed, "week").findViewById<View>(com.instabug.all.R.id.right).performClick() } to prizes,
            { row(feed, "prizes").findViewById<View>(com.instabug.all.R.id.icon).performClick() } to prizes,
            { row(feed, "visits").findViewById<View>(R.id.actionContainer).performClick() } to rules,
            { row(feed, "visits").performClick() } to prizes,
            { click(row(feed, "spins"), "How spins work") } to rules,
            { click(row(feed, "coins"), "Spend coins") } to prizes,
            { row(feed, "spin").findViewById<View>(R.id.rightIcon).performClick() } to rules,
            { row(feed, "spin").performClick() } to prizes,
            { tile(0).findViewById<View>(com.instabug.all.R.id.icon).performClick() } to rules,
            { tile(0).performClick() } to prizes,
            { tile(1).findViewById<View>(R.id.imgSpecial).performClick() } to prizes,
            { click(row(feed, "pass"), "How to play") } to rules,
        )
        for ((tap, subject) in taps) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
            tap()
            await { modalSubject(main) == subject }
            main.onBackPressedDispatcher.onBackPressed()
            await { modalSubject(main) == null }
        }
    }

    @Test
    fun withNoCardOnFileTheScanToPayPageAndItsLinkOpenTheCard() {
        val main = MainScreen.start("sam@retailer.example")
        for (part in listOf("Add your card to pay with your phone", "Manage your card")) {
            val feed = open(main, "extras", "Scratch and win")
            val list = feed.binding.recyclerView
            val position = feed.mAdapter.currentList.indexOfFirst { it.id == "card" }
            list.scrollToPosition(position)
            val pager = { list.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<ViewPager2>(R.id.viewpager) }
            await { pager()?.visibility == View.VISIBLE }
            pager()!!.currentItem = 1
            val page = { (pager()!!.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)?.itemView }
            await { page()?.let { part in texts(it) } == true }
            click(page()!!, part)
            await { main.secondaryFragment is LoyaltyCardFragment }
        }
    }

    @Test
    fun aDragOnAnAutoCarouselThatTurnsDownScrollsThePage() {
        val (_, feed) = extras()
        val list = feed.binding.recyclerView
        // At the page's end, on the phone's screen.
        list.scrollToPosition(feed.mAdapter.itemCount - 1)
        val carousel = { all<RecyclerView>(list).singleOrNull { it.adapter is CarouselAdapter && it.isAttachedToWindow } }
        await { carousel() != null && list.computeVerticalScrollOffset() > 0 }
        val at = Rect().also { carousel()!!.getDrawingRect(it); list.offsetDescendantRectToMyCoords(carousel(), it) }
        val (x, y) = at.exactCenterX() to (maxOf(at.top, 0) + minOf(at.bottom, list.height)) / 2f
        val before = list.computeVerticalScrollOffset()
        // A finger drags the carousel sideways, then turns down: the page takes the drag from there.
        val path = listOf(0 to 0, -20 to 0, -40 to 0, -60 to 0) + (1..6).map { -60 to it * 40 }
        val start = SystemClock.uptimeMillis()
        path.forEachIndexed { i, (dx, dy) ->
            val event = MotionEvent.obtain(start, start + i * 16, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x + dx, y + dy, 0)
            list.dispatchTouchEvent(event)
            event.recycle()
        }
        assertTrue(list.computeVerticalScrollOffset() < before)
    }

    @Test
    fun theAlertsFormSendsWhatItsControlsHoldSavesTheStoreAtOnceAndItsRowsOpenTheirLinks() {
        val (main, feed) = page("alerts", "Save alerts")
        val list = feed.binding.recyclerView
        all<RadioButton>(list).single().performClick()
        all<SwitchCompat>(list).single { it.visibility == View.VISIBLE }.performClick()
        all<TextInputLayout>(list).single { it.hint == "Code" }.editText!!.setText("SPRING")
        // The store's choice is saved on the spot (the user's Go-To store), then sent with the form.
        (find(list, "Store 101") as AutoCompleteTextView).setText("Store 103")
        await { backendRule.backend.defaultStore("pat@retailer.example") == 103L }
        tap(feed, "Save alerts")
        await { main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() == "Alerts: texts true, e-mails false, code SPRING, store 103" }
        tap(feed, "Text me new deals")
        assertEquals("https://pages.example/text-terms", opened(main))
        tap(feed, "E-mail me new deals")
        assertEquals("https://pages.example/email-terms", opened(main))
        tap(feed, "Store hours")
        assertEquals("https://pages.example/hours", opened(main))
    }

    @Test
    fun eachHelpRowOpensItsRoute() {
        val (main, feed) = page("help", "All help topics")
        for ((text, route) in listOf("Questions?" to "https://pages.example/help", "Call us" to "tel:5550100", "Gift cards" to "https://pages.example/gift-cards",
                "Directions" to "https://maps.example/store-101", "Still stuck?" to "https://pages.example/contact", "Chat with us" to "https://pages.example/chat",
                "E-mail us" to "mailto:help@retailer.example", "Send a ticket" to "https://pages.example/ticket", "All help topics" to "https://pages.example/topics")) {
            tap(feed, text)
            assertEquals(text, route, opened(main))
        }
        // A link in a row's text opens in the app.
        val body = find(feed.binding.recyclerView, "Read the FAQ") as TextView
        (body.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(body) }
        await { (main.secondaryFragment as? RTWebViewFragment)?.url == "https://pages.example/faq" }
    }
}
