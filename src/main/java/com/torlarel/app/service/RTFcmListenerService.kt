package com.torlarel.app.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.util.Log
import b40.b_2
import com.google.firebase.messaging.FirebaseMessagingService
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.SplashActivity
import components.ServiceComponentImpl
import injection.FcmListenerServiceInjector
import j5.q_2
import logging.AppContext
import org.json.JSONObject
import app.config4.RouteType
import app.api.RtServices
import app.core8.m_2
import z30.i_2

class RTFcmListenerService : FirebaseMessagingService(), b_2 {

    companion object {
        var notificationId = 0
    }

    override fun h(): Any {
        // Double-checked creation, so concurrent callers share one manager. The volatile field
        // makes a finished instance visible outside the lock.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) componentManager = i_2(this)
            }
        }
        return componentManager!!.h()
    }

    val componentManagerLock = Any()

    @Volatile
    var componentManager: i_2? = null

    var injected = false

    override fun onCreate() {
        injectDependencies()
        broadcaster = p7.b_2.a(this)
    }

    fun injectDependencies() {
        // Guard so the services are fetched only once, even if this runs again.
        if (!injected) {
            injected = true
            rtService = ((h() as FcmListenerServiceInjector) as ServiceComponentImpl)
                    .singletonComponent.rtServicesProvider.get() as RtServices
        }
        // The base onCreate runs only from here, so this call must stay.
        super.onCreate()
    }

    lateinit var rtService: RtServices

    lateinit var broadcaster: p7.b_2

    override fun c(remoteMessage: m_2) {
        val bundle = remoteMessage.a
        AppContext.probe.logError(bundle.getString("from"))
        AppContext.probe.logError(bundle.getString("google.message_id") ?: bundle.getString("message_id"))
        // The sent time may arrive as a Long or a String. Missing or unparsable values become 0.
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
        AppContext.probe.logError(sentTime)
        // The TTL is handled the same way: Int or String, otherwise 0.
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
        AppContext.probe.logError(ttl)
        AppContext.probe.logError(bundle.getString("collapse_key"))
        AppContext.probe.logError(bundle.getString("message_type"))
        if (remoteMessage.d() != null) {
            AppContext.probe.logError(remoteMessage.d()?.b as String?)
            AppContext.probe.logError(remoteMessage.d()?.a as String?)
        }
        if (remoteMessage.c().isNotEmpty()) {
            AppContext.probe.logError(remoteMessage.c())
        }


        // Short keys are tried first, then the long names as a fallback.
        val body = remoteMessage.c()["a"] ?: remoteMessage.c()["payload"]

        val message = remoteMessage.c()["message"]
        // This local string shadows the companion counter. It is only passed along as an extra.
        val notificationId = remoteMessage.c()["cid"] ?: remoteMessage.c()["user_app_notification_id"]
        val subject = remoteMessage.c()["app_subject"]
        val title = remoteMessage.c()["t"] ?: remoteMessage.c()["title"]
        // Without a route type or route, tapping opens the "inbox" view.
        val routeType = remoteMessage.c()["route_type"] ?: RouteType.VIEW.routeType
        val route = remoteMessage.c()["route"] ?: "inbox"
        val extra = remoteMessage.c()["extra"]
        // Null when "extra" is absent or is not valid JSON.
        val imageUrl = extra?.let {
            try {
                val json = JSONObject(extra)
                return@let json.optString("appboy_image_url")
            }catch (e: Exception) { }
            return@let null
        }

        if (imageUrl != null) {
            AppContext.probe.logError(imageUrl)
        }

        // Set up an intent so that tapping the notifications returns to this app:
        val intent = Intent(this, SplashActivity::class.java).apply {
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

        // The same extras are broadcast so a screen already running can react without a tap.
        val data = Intent("notif_data").apply {
            putExtra("fcm_body", body)
            putExtra("fcm_message", message)
            putExtra("fcm_user_app_notification_id", notificationId)
            putExtra("fcm_app_subject", subject)
            putExtra("fcm_route_type", routeType)
            putExtra("fcm_route", route)
        }

        broadcaster.c(data)

        // The request code goes up with every message. Each PendingIntent stays distinct, so
        // FLAG_UPDATE_CURRENT can't overwrite an earlier notification's extras. The counter
        // restarts at 0 with the process.
        val pendingIntent = PendingIntent.getActivity(this, ++Companion.notificationId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = q_2(this, "general").apply {
            // small icon
            s.icon = R.drawable.icon_silhouette
            // large icon
            d(BitmapFactory.decodeResource(this@RTFcmListenerService.resources,
                    R.mipmap.app_icon))
            // content title and text
            e = q_2.b(title)
            // Falls back to "message" when no body key is present.
            f = q_2.b(body ?: message)
            // 16: auto-cancel flag
            c(16, true)
            // sound
            e(defaultSoundUri)
            // content intent
            g = pendingIntent
        }

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Reuses the counter value just incremented, so each message posts its own notification.
        notificationManager.notify(Companion.notificationId, notificationBuilder.a())
    }

    /**
     * Called when the FCM registration token is generated or updated.
     */
    override fun d(token: String) {
        RtServices.registerDevice(this, token)

        AppContext.probe.logWarning()
    }
}
