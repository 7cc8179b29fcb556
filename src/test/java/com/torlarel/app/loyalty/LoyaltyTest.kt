package com.torlarel.app.loyalty

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.api.RtServices
import app.config4.MenuItem2
import app.inbox.MainScreen
import backend.Backend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.LoyaltyCardFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The loyalty screens, reached from the main screen's Card tab and side menu. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Backend.startForApp()
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(RtServices.BASE_URL_PROPERTY)
    }

    @Test
    fun cardTabShowsTheUsersCardNumberAndLevel() {
        val main = MainScreen.start("pat@retailer.example")
        MainScreen.await { runBlocking { main.userCardConfigured() } }
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = MenuItem2.USER_LOYALTY_CARD.id
        MainScreen.await { main.primaryFragment is LoyaltyCardFragment && main.findViewById<View>(R.id.cardsContainer) != null }
        assertEquals("RT00000001", main.findViewById<TextView>(R.id.value).text.toString())
        assertNotNull(main.findViewById<ImageView>(R.id.iv_barcode).drawable)
        assertEquals("Gold", main.findViewById<TextView>(R.id.level).text.toString())
    }
}
