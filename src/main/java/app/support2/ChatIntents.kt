/*
 * Builds intents that open ChatActivity, and manages .txt files whose names are TimeUtils
 * millisecond values. The two intents differ only in the "chat_process" code (160 or 161) and the
 * extra "chat_number". getFileTimestamp reads back the number that createTimestampedTxtFile writes
 * into a file name.
 */
package app.support2

import android.content.Context
import android.content.Intent
import com.instabug.chat.ui.ChatActivity
import com.instabug.library.util.TimeUtils
import java.io.File

internal fun Context.createChatIntent(): Intent =
    Intent(this, ChatActivity::class.java).apply {
        putExtra(
            "chat_process",
            160
        )
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a Context that is not
        // an Activity.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

internal fun Context.createChatIntentWithNumber(chatNumber: String) =
    Intent(this, ChatActivity::class.java).apply {
        putExtra(
            "chat_process",
            161
        )
        putExtra("chat_number", chatNumber)
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

internal fun File?.createTimestampedTxtFile(): File? {
    this ?: return null
    return File("$absolutePath/${TimeUtils.currentTimeMillis()}.txt").run {
        // An existing file is reused. If createNewFile returns false, the result is null.
        if (exists() || createNewFile()) this else null
    }
}

internal fun File?.deleteOldestFile() {
    this?.listFiles()?.let { arrayListOf(*it) }?.apply {
        if (this.isNotEmpty()) {
            // The file at index 0 after rz.l_2.o(this) is the one deleted. An empty or unreadable
            // directory deletes nothing.
            rz.l_2.o(this)
            this[0].delete()
        }
    }
}

internal fun File?.getFileTimestamp(): Long {
    return try {
        this?.name?.run {
            if (endsWith(".txt"))
                // The call strips every ".txt", so "12345.txt" gives 12345. Names that are not
                // numeric throw, and the catch below turns that into -1.
                replace(".txt", "").toLong()
            else
                toLong()
        } ?: -1L
    } catch (e: Exception) {
        -1L
    }
}
