/*
 * Robolectric tests hand push messages and tokens straight to RTFcmListenerService and check the
 * result against the backend that the rule provides. Each message is built with
 * RemoteMessage.Builder and delivered through onMessageReceived. The main looper is then idled, so
 * the notification, local broadcast or snackbar exists before the assertions run. The other cases
 * open a route from a snackbar while the app is running, deny the notification permission and
 * follow the sheet to system settings, and register a fresh token by polling the backend until it
 * holds that token.
 */
package com.torlarel.app.service

import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import app.config4.MenuItem2
import android.widget.TextView
import app.inbox.MainScreen
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.NotificationBottomSheetFragment
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.factory.AppComponent
import app.inbox.BackendRule
import com.google.firebase.messaging.RemoteMessage
import com.torlarel.app.activity.SplashActivity
import com.torlarel.app.application.RTApplication
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push messages and tokens, handed to the app's messaging service the way the platform does. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Before each test, this asks the application's generated component for its rtServicesProvider
     * and discards the result, so only the side effect of building the services matters. The cast
     * assumes Robolectric created an RTApplication.
     */
    @Before
    fun setUp() {
        ((app as RTApplication).generatedComponent() as AppComponent).rtServicesProvider.get()
    }

    @Test
    fun messageWithoutRoutePostsANotificationToTheInboxAndBroadcastsIt() {
        // Every intent delivered with the "notif_data" action is collected here, so the checks at
        // the end can require exactly one broadcast.
        val received = ArrayList<Intent>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received.add(intent) }
        }, IntentFilter("notif_data"))
        val service = Robolectric.buildService(RTFcmListenerService::class.java).create().get()

        // The data has a title "t", a body "a", an id "cid" and an app subject, but no "route"
        // key, which is why the inbox becomes the destination.
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId("1")
            .setData(mapOf("t" to "Double points", "a" to "This weekend only.", "cid" to "m2", "app_subject" to "Rewards"))
            .build())
        // LocalBroadcastManager delivers through a main-thread handler, so the receiver has not
        // run until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle()

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Double points", notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        assertEquals("This weekend only.", notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        // The shadow exposes the Intent wrapped in the notification's PendingIntent, which carries
        // the route extras to SplashActivity.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, open.component!!.className)
        // Without a route the message opens the inbox.
        assertEquals("inbox", open.getStringExtra("fcm_route"))
        assertEquals("view", open.getStringExtra("fcm_route_type"))
        assertEquals("m2", received.single().getStringExtra("fcm_user_app_notification_id"))
        assertEquals("Rewards", received.single().getStringExtra("fcm_app_subject"))
    }

    @Test
    fun messageWhileTheAppRunsShowsASnackbarWhoseViewOpensItsRoute() {
        // Signing in and opening the inbox first puts the app in the foreground, where the message
        // becomes a snackbar instead.
        val main = MainScreen.start("pat@retailer.example")
        main.findViewById<View>(MenuItem2.INBOX.id).performClick()
        MainScreen.await { main.supportFragmentManager.findFragmentByTag("inbox_fragment") != null }
        val service = Robolectric.buildService(RTFcmListenerService::class.java).create().get()

        // This time the data names the "support" route, so the app subject becomes the snackbar
        // text and its View action leads there.
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId("2")
            .setData(mapOf("t" to "Need help?", "a" to "We answer in minutes.", "cid" to "m3", "app_subject" to "Support is open", "route" to "support", "route_type" to "view"))
            .build())
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Support is open", main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        val view = main.findViewById<Button>(com.google.android.material.R.id.snackbar_action)
        assertEquals("View", view.text.toString())
        view.performClick()
        MainScreen.await { main.supportFragmentManager.findFragmentByTag("support_fragment") != null }
        // The log can reach the backend after the support fragment appears, so the test waits for
        // any entry before comparing the whole list with the single entry for m3.
        MainScreen.await { backend.notificationLogs("pat@retailer.example").isNotEmpty() }
        assertEquals(listOf("m3 in_app=true"), backend.notificationLogs("pat@retailer.example"))
    }

    @Test
    fun refusingNotificationsOffersTheSystemSettings() {
        val main = MainScreen.start(allowNotifications = false)
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // The test answers the request itself with PERMISSION_DENIED through the activity's
        // callback, as the system dialog would. Idling the looper then lets the
        // NotificationBottomSheetFragment that the refusal leads to attach.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = main.supportFragmentManager.fragments.filterIsInstance<NotificationBottomSheetFragment>().single()
        val view = sheet.requireView()
        assertEquals("Turn on notifications", view.findViewById<TextView>(R.id.textView11).text.toString())
        view.findViewById<Button>(R.id.enable).performClick()
        val settings = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(app.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun newTokenIsRegisteredWithTheBackend() {
        // A real sign-in yields a token, saved under "auth_token" in TORLAREL_PREF with commit()
        // so it is written before the service runs. This is why the backend files the push token
        // under this user.
        val auth = runBlocking { RtServices.rtService.authenticate("pat@retailer.example", "device-1", "1", "1", "model", "15", 1, "Z") }
        app.getSharedPreferences("TORLAREL_PREF", 0).edit()
            .putString("auth_token", (auth as ApiSuccessResponse).body.authenticationData.token).commit()
        val service = Robolectric.buildService(RTFcmListenerService::class.java).create().get()

        service.onNewToken("fcm-token-1")

        // The loop checks every 20 ms for up to 60 seconds. On timeout it just ends, and the
        // assertion below reports whatever tokens the backend holds.
        val deadline = System.currentTimeMillis() + 60_000
        while (backend.pushTokens("pat@retailer.example").isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(listOf("fcm-token-1"), backend.pushTokens("pat@retailer.example"))
    }
}
