// Library-internal kind 0 of the merged class NetworkStateCallback, moved out of NetworkStateCallback.kt verbatim: the
// feedback SDK's connectivity watch, which posts each change to its main-thread handler (app.registry.ConnectivityRunnable,
// app.activity.callbacks.MainThread, not in the tree). Its only builder is the SDK copy app/core3/MultiHelper, out of the
// build; the served SDK runs its own. The app's kinds, the main screen's (1) and sign-up's (else) network-lost dialogs,
// stay in NetworkStateCallback. Kept out of the build (excluded-sources.txt); each block says which lines of the first
// commit it held.
package app.core3

// NetworkStateCallback.kt, first-commit lines 6-7:
import app.registry.ConnectivityRunnable
import app.activity.callbacks.MainThread
// NetworkStateCallback.kt, first-commit lines 24-30:
            0 -> {
                val `object` = ConnectivityRunnable(3, this, true)
                // Network callbacks arrive off the main thread, so the change is posted to the
                // main handler instead of being handled here.
                MainThread.handler().post(`object`)
                return
            }
// NetworkStateCallback.kt, first-commit lines 40-44:
            0 -> {
                val `object` = ConnectivityRunnable(3, this, false)
                MainThread.handler().post(`object`)
                return
            }
