package app.common

import androidx.test.espresso.idling.CountingIdlingResource

/** Busy from the splash's start until it hands over to the main screen, for UI tests to wait on. */
object LaunchIdlingResource {
    @JvmField
    val resource = CountingIdlingResource("launch")
}
