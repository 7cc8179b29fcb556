package progress

/**
 * What the store directory hands its lists as the one a tapped store goes to: the directory itself
 * (its store sheet), or the main activity's listener 3 that MainNavigationHandler gives the
 * participating stores (the store's contact sheet, showStoreDetails).
 */
interface ProgressListener : com.torlarel.app.fragment.DirectoryListener {
    /** Shows or hides what the owner shows while its lists load (the main activity hides its tab bar). */
    fun setProgressVisible(visible: Boolean) {}
}
