package com.torlarel.app.utils

/** Keys the app's screens hand each other. */
object AppConstants {
    /** The address WebviewActivity opens. */
    const val TAC_URL = "tac_url"
}
