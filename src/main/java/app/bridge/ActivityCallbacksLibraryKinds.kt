// Library-internal kinds of the merged class ActivityCallbacks, moved out of ActivityCallbacks.kt verbatim: a
// chat message handler's conversation, Glide's stream encoder and a pending-action queue, which the served
// libraries run themselves; no caller in the tree constructs them. Kept out of the build (excluded-sources.txt).
package app.bridge

import actions.PendingAction
import android.util.Log
import app.messages.MessageHandler
import callback.ResultConsumer
import deferred.PendingQueue
import delegate.CreatedDelegate
import encoder.OptionsHolder
import encoder.ResourceEncoder
import pool.ByteArrayPool
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.LinkedList

// ActivityCallbacks, first-commit lines of accept and encode:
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


// ActivityCallbacks, first-commit lines of flushPending:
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

