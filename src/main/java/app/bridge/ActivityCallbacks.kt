package app.bridge

import actions.PendingAction
import android.util.Log
import app.messages.MessageHandler
import app.storemap.StoreListMapFragment
import basket.OrderBasketFragment
import callback.ResultConsumer
import com.google.gson.reflect.TypeToken
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.feed.model.PostModalResponse
import com.torlarel.app.fragment.PostModalCallback
import com.torlarel.app.model.Feature
import com.torlarel.app.model.RouteInfo
import com.torlarel.app.store.models.AppliedFiltersData
import deferred.PendingQueue
import delegate.CreatedDelegate
import encoder.OptionsHolder
import encoder.ResourceEncoder
import json.AppliedFiltersAdapter
import ordering.FragmentTag
import pool.ByteArrayPool
import tasks.MainActivityTask
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.LinkedList

class ActivityCallbacks(@JvmField val target: Any): ResourceEncoder, PostModalCallback, ResultConsumer {
    override fun accept(value: Any?) {
        val text = value as String
        val handler = target as MessageHandler
        val conversation = MessageHandler.parseConversation(text)
        handler.conversation = conversation
        if (conversation != null) {
            handler.showConversation(conversation)
        }
    }

    override fun encode(data: Any?, file: File?, options: OptionsHolder?): Boolean {
        val stream = data as InputStream
        val pool = target as ByteArrayPool
        val buffer = pool.get(ByteArray::class.java, 65536) as ByteArray
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            output.close()
            return true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            // Closing again is harmless; failures here are ignored.
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                }
            }
            pool.put(buffer)
        }
        return false
    }

    override fun onDismiss() {
        val activity = target as MainActivity
        activity.getTaskQueue().enqueue(MainActivityTask(activity, 4))
    }

    override fun onPostModalSelected(response: PostModalResponse?) {
        val activity = target as MainActivity
        if (response != null && response.isValidRoute) {
            val feature = Feature(response)
            activity.openFeature(feature, null)
            val current = activity.getCurrentFragment()
            if ("store_directory_fragment" == current.tag) {
                val storeFragment = current as? StoreListMapFragment
                if (response.routeAdditionalData != null && storeFragment != null) {
                    val routeAdditionalData = response.routeAdditionalData
                    val adapter = AppliedFiltersAdapter()
                    val token = TypeToken.get(AppliedFiltersData::class.java)
                    // Tree reader positioned on the route's additional data.
                    val reader = com.google.gson.internal.bind.j(com.google.gson.internal.bind.j.X)
                    reader.M = arrayOfNulls<Any>(32)
                    reader.Q = 0
                    reader.V = arrayOfNulls<String>(32)
                    reader.W = IntArray(32)
                    reader.q0(routeAdditionalData)
                    val filters = adapter.fromJson(reader, token) as AppliedFiltersData
                    storeFragment.getFilterViewModel().applyFilters(filters)
                }
            }
        } else {
            activity.handleInvalidRoute()
        }
        val top = activity.getTopFragment()
        if (top != null && FragmentTag.ORDER_BASKET.toString() == top.tag) {
            (top as? OrderBasketFragment)?.refresh()
        }
    }

    override fun onRouteSelected(info: RouteInfo?) {
        val activity = target as MainActivity
        if (info!!.isValidRoute) {
            onDismiss()
            activity.openFeature(Feature(info), null)
            return
        }
        if (activity.supportFragmentManager.findFragmentById(R.id.full_screen_container) == null) {
            activity.handleInvalidRoute()
        }
    }

    fun flushPending(delegate: CreatedDelegate) {
        val queue = target as PendingQueue
        queue.delegate = delegate
        val iterator = (queue.pendingActions as LinkedList<*>).iterator()
        while (iterator.hasNext()) {
            (iterator.next() as PendingAction).execute()
        }
        (queue.pendingActions as LinkedList<*>).clear()
        queue.pendingState = null
    }

}
