package progress

/** A screen that hands itself to its lists as their progress owner (the store directory, the main activity's listener). */
interface ProgressListener {
    /** Hides the tab bar while a list shows its progress (the main activity's listener; the store directory keeps its bar). */
    fun setProgressVisible(visible: Boolean) {}
}
