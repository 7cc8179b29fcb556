/*
 * Handles incoming Firebase Cloud Messaging pushes and registration token refreshes. On creation
 * it lazily builds a Hilt service component, takes RtServices from its singleton component and
 * gets a LocalBroadcastManager; onCreate must run before onMessageReceived, because broadcaster is
 * lateinit. Each message's metadata is logged and its data map is read with fallback keys. The
 * same fields go out as an in-process "notif_data" broadcast and are also packed into a
 * SplashActivity intent, which a notification on the "general" channel opens when tapped. New
 * tokens are handed to RtServices.registerDevice.
 */
package com.torlarel.app.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.util.Log
import dagger.hilt.internal.GeneratedComponentManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.SplashActivity
import components.ServiceComponentImpl
import injection.FcmListenerServiceInjector
import androidx.core.app.NotificationCompat
import org.json.JSONObject
import app.config4.RouteType
import app.api.RtServices
import com.google.firebase.messaging.RemoteMessage
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import dagger.hilt.android.internal.managers.ServiceComponentManager

class RTFcmListenerService : FirebaseMessagingService(), GeneratedComponentManager<Any> {

    companion object {
        /**
         * Counter shared by every instance and incremented once per message; it is both the
         * PendingIntent request code and the notification id. It starts at 0, so the first message
         * uses id 1.
         */
        var notificationId = 0
        private const val TAG = "RTFcmListenerService"
    }

    /**
     * Double-checked locking: the volatile field is read without the lock, and the manager is
     * created only under componentManagerLock, so concurrent callers share one
     * ServiceComponentManager.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) componentManager = ServiceComponentManager(this)
            }
        }
        return componentManager!!.generatedComponent()
    }

    val componentManagerLock = Any()

    @Volatile
    var componentManager: ServiceComponentManager? = null

    /**
     * Makes the rtService lookup happen once even if injectDependencies is called again.
     */
    var injected = false

    override fun onCreate() {
        injectDependencies()
        broadcaster = LocalBroadcastManager.getInstance(this)
    }

    fun injectDependencies() {
        if (!injected) {
            injected = true
            // Reaching the provider depends on the generated component being a
            // ServiceComponentImpl; any other type makes this cast throw ClassCastException.
            rtService = ((generatedComponent() as FcmListenerServiceInjector) as ServiceComponentImpl)
                    .singletonComponent.rtServicesProvider.get() as RtServices
        }
        // The base FirebaseMessagingService setup runs here, after injection, not in the
        // overriding onCreate.
        super.onCreate()
    }

    lateinit var rtService: RtServices

    lateinit var broadcaster: LocalBroadcastManager

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The non-null assertion throws if the message's intent form carries no extras.
        val bundle = remoteMessage.toIntent().extras!!
        Log.d(TAG, "From: ${bundle.getString("from")}")
        Log.d(TAG, "Message id: ${bundle.getString("google.message_id") ?: bundle.getString("message_id")}")
        // Sent time may arrive as a Long or a numeric string; "1700" gives 1700, while "abc" or
        // any other type is logged and gives 0.
        val sentTime: Long = when (val value = bundle.get("google.sent_time")) {
            is Long -> value
            is String -> try {
                value.toLong()
            } catch (e: NumberFormatException) {
                Log.w("FirebaseMessaging", "Invalid sent time: $value")
                0L
            }
            else -> 0L
        }
        Log.d(TAG, "Sent time: ${sentTime}")
        // TTL is parsed the same way: an Int is kept, a numeric string is converted, and anything
        // else becomes 0.
        val ttl: Int = when (val value = bundle.get("google.ttl")) {
            is Int -> value
            is String -> try {
                value.toInt()
            } catch (e: NumberFormatException) {
                Log.w("FirebaseMessaging", "Invalid TTL: $value")
                0
            }
            else -> 0
        }
        Log.d(TAG, "TTL: ${ttl}")
        Log.d(TAG, "Collapse key: ${bundle.getString("collapse_key")}")
        Log.d(TAG, "Message type: ${bundle.getString("message_type")}")
        if (remoteMessage.notification != null) {
            Log.d(TAG, "Message notification: ${remoteMessage.notification?.body}")
            Log.d(TAG, "Message notification title: ${remoteMessage.notification?.title}")
        }
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data: ${remoteMessage.data}")
        }


        // Key "a" wins over "payload"; when both are missing, body is null and the notification
        // text falls back to message.
        val body = remoteMessage.data["a"] ?: remoteMessage.data["payload"]

        val message = remoteMessage.data["message"]
        // This local holds the server-sent id passed on in the extras; the displayed notification
        // id comes from the companion counter.
        val notificationId = remoteMessage.data["cid"] ?: remoteMessage.data["user_app_notification_id"]
        val subject = remoteMessage.data["app_subject"]
        val title = remoteMessage.data["t"] ?: remoteMessage.data["title"]
        // The defaults mean receivers always get a non-null route type (VIEW's value) and a
        // non-null route ("inbox").
        val routeType = remoteMessage.data["route_type"] ?: RouteType.VIEW.routeType
        val route = remoteMessage.data["route"] ?: "inbox"
        val extra = remoteMessage.data["extra"]
        // Malformed JSON is caught and gives null; a missing key gives an empty string from
        // optString. The result is only logged.
        val imageUrl = extra?.let {
            try {
                val json = JSONObject(extra)
                return@let json.optString("appboy_image_url")
            }catch (e: Exception) { }
            return@let null
        }

        if (imageUrl != null) {
            Log.d(TAG, "Image: ${imageUrl}")
        }

        // Set up an intent so that tapping the notifications returns to this app:
        val intent = Intent(this, SplashActivity::class.java).apply {
            // If SplashActivity is already on top it is reused, and any activities above it are
            // cleared.
            addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            putExtra("fcm_body", body)
            putExtra("fcm_message", message)
            putExtra("fcm_user_app_notification_id", notificationId)
            putExtra("fcm_app_subject", subject)
            putExtra("fcm_route_type", routeType)
            putExtra("fcm_route", route)
        }

        // A screen already running can react at once by listening for the "notif_data" action on
        // the local broadcaster.
        val data = Intent("notif_data").apply {
            putExtra("fcm_body", body)
            putExtra("fcm_message", message)
            putExtra("fcm_user_app_notification_id", notificationId)
            putExtra("fcm_app_subject", subject)
            putExtra("fcm_route_type", routeType)
            putExtra("fcm_route", route)
        }

        broadcaster.sendBroadcast(data)

        // A fresh request code per message stops FLAG_UPDATE_CURRENT from overwriting the extras
        // of earlier notifications still showing.
        val pendingIntent = PendingIntent.getActivity(this, ++Companion.notificationId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // On Android 8 and later, a "general" channel must already exist or the notification is
        // not shown.
        val notificationBuilder = NotificationCompat.Builder(this, "general").apply {
            // small icon
            setSmallIcon(R.drawable.icon_silhouette)
            // large icon
            setLargeIcon(BitmapFactory.decodeResource(this@RTFcmListenerService.resources,
                    R.mipmap.app_icon))
            // content title and text
            setContentTitle(title)
            setContentText(body ?: message)
            // Tapping the notification dismisses it.
            setAutoCancel(true)
            // sound
            setSound(defaultSoundUri)
            // content intent
            setContentIntent(pendingIntent)
        }

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The counter was already incremented above, so each message posts a new notification
        // instead of replacing the last one.
        notificationManager.notify(Companion.notificationId, notificationBuilder.build())
    }

    /**
     * Called when the FCM registration token is generated or updated.
     */
    override fun onNewToken(token: String) {
        RtServices.registerDevice(this, token)

        Log.d(TAG, "Refreshed token")
    }
}
