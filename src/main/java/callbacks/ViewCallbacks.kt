package callbacks

/** A screen that handles the back press itself (a web page going back in its history); true when it did. */
interface ViewCallbacks {
    fun onBackPressed(): Boolean
}
