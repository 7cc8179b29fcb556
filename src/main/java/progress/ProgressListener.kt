package progress

/** A screen that hands itself to its lists as their progress owner (the store directory, the main activity's listener). */
interface ProgressListener {
    /** Shows or hides what the owner shows while its lists load (the main activity hides its tab bar). */
    fun setProgressVisible(visible: Boolean) {}
}
