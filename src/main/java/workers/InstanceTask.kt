/*
 * Callable whose kind selects one of two jobs, with its five untyped constructor values cast to
 * the types that job needs, so a mismatch throws ClassCastException on call. Kind 0 returns the
 * result of e on the cache manager's handler; any other kind returns a MessagingSubscriber built
 * around the process's PreferencesStore, creating it when absent.
 */
package workers

import android.content.Context
import cachemodes.CacheExecMode
import caching.CacheManager
import com.google.firebase.messaging.FirebaseMessaging
import com.instabug.featuresrequest.ui.custom.q_2
import metadata.ClientMetadata
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.ScheduledThreadPoolExecutor
import kotlin.jvm.functions.Function1
import messaging.MessagingSubscriber
import messaging.PreferencesStore
import org.json.JSONObject
import prefsqueue.PreferencesQueue
import rpc.RpcClient

internal class InstanceTask : Callable<Any?> {
    private val kind: Int
    private val owner: Any
    private val key: Any
    private val payload: Any
    private val mode: Any
    private val callback: Any

    constructor(owner: Any, key: Any, payload: Any, mode: Any, callback: Any, kind: Int) {
        this.kind = kind
        this.owner = owner
        this.key = key
        this.payload = payload
        this.mode = mode
        this.callback = callback
    }

    override fun call(): Any? {
        when (kind) {
            0 -> {
                val manager = owner as CacheManager
                val id = key as String
                val jsonObject = payload as JSONObject
                val cacheExecMode = mode as CacheExecMode
                val resultCallback = callback as Function1<*, *>
                return (manager.handler as q_2).e(id, jsonObject, cacheExecMode, resultCallback)
            }
            else -> {
                val context = owner as Context
                val executor = key as ScheduledThreadPoolExecutor
                val messaging = payload as FirebaseMessaging
                val metadata = mode as ClientMetadata
                val rpc = callback as RpcClient

                var instance: PreferencesStore? = null
                // The store is shared through a weak reference and created once per process while alive
                synchronized(PreferencesStore::class.java) {
                    val ref = PreferencesStore.instanceRef
                    instance = ref?.get()
                    if (instance == null) {
                        // Mode 0 is Context.MODE_PRIVATE.
                        val sharedPrefs = context.getSharedPreferences("com.google.android.gms.appid", 0)
                        val created = PreferencesStore()
                        // The queue is set under the store's own lock before the store is
                        // published below, so any reader of instanceRef gets a store that already
                        // has its queue.
                        synchronized(created) {
                            created.queue = PreferencesQueue.create(sharedPrefs, executor)
                        }
                        // If the weak reference is later cleared, the next call creates a fresh
                        // store over the same preferences file.
                        PreferencesStore.instanceRef = WeakReference<PreferencesStore>(created)
                        instance = created
                    }
                }

                // instance cannot be null here, as both branches inside the lock assign it.
                return MessagingSubscriber(messaging, metadata, instance!!, rpc, context, executor)
            }
        }
    }
}
