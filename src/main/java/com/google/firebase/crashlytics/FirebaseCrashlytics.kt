/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which the
 * registry does not serve: a crash-reporting service that can't be had here. The app only
 * records non-fatal exceptions through it; this stand-in writes them to the log.
 */
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    fun recordException(throwable: Throwable) {
        Log.w("FirebaseCrashlytics", "non-fatal exception", throwable)
    }

    fun log(message: String) {
        Log.i("FirebaseCrashlytics", message)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
