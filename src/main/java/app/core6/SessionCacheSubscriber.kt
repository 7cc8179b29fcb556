package app.core6

import android.content.SharedPreferences
import android.support.v4.media.session.a_2
import app.core4.MultiTaskHandler
import app.core7.DiagnosticsLogger
import logging.Logger2
import reactive.BaseSubscriber

/**
 * Subscriber with two behaviours selected by [mode]:
 * 0 clears the first-session flag once a session has been cached,
 * 1 only logs failures while updating the UUID in the database.
 */
class SessionCacheSubscriber private constructor(val mode: Int) : BaseSubscriber(1) {

    constructor() : this(1)

    /**
     * Passing an InputTextWatcher selects mode 0, the session-caching behaviour; the no-argument
     * constructor selects mode 1.
     */
    constructor(inputTextWatcher: InputTextWatcher) : this(0)

    private fun prepare() {
        // no-op
    }

    override fun onComplete() {
        when (mode) {
            0 -> {
                val ctx = a_2.k()
                // Without a context nothing is written, so the first-session flag stays set.
                if (ctx != null) {
                    val editor = MultiTaskHandler.getInstance().first as SharedPreferences.Editor?
                    if (editor != null) {
                        // apply() writes asynchronously, so the flag may not be on disk when
                        // onComplete returns.
                        editor.putBoolean("ib_is_first_session", false).apply()
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onError(e: Throwable) {
        when (mode) {
            0 -> {
                Logger2.d("IBG-Core", "Error while caching session", e)
            }
            else -> {
                DiagnosticsLogger.logError("IBG-Core", StringBuilder("Error while updating UUID in db"), e)
            }
        }
    }

}
