package app.inbox

import backend.Backend
import org.junit.rules.ExternalResource

/**
 * One test's backend replacement, started with the app pointed at it and stopped after the test.
 * Each test's app also opens its own DataStore, as a fresh process would: the app keeps one per
 * process (app.store.dataStore), and a store kept from the last test may hold its write lock for a
 * step that test posted to the main looper, which Robolectric clears; every later write (the
 * splash's) would then wait for ever.
 */
class BackendRule : ExternalResource() {
    lateinit var backend: Backend

    override fun before() {
        val store = Class.forName("app.store.DataStoreHolderKt").getDeclaredField("dataStore\$delegate").apply { isAccessible = true }.get(null)
        store.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(store, null)
        // Material's SnackbarManager is per process too: a snackbar still showing at the last test's end (its timeout went
        // with the cleared looper) would make this test's first snackbar wait behind it, held only weakly, and a GC would drop it unshown.
        val snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredMethod("getInstance").apply { isAccessible = true }.invoke(null)
        for (name in listOf("currentSnackbar", "nextSnackbar")) snackbars.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(snackbars, null)
        // So is the option boxes' single choice (StoreAdapter.selectedPosition), which a fresh process starts without.
        app.storemap.StoreAdapter.selectedPosition = -1
        backend = Backend.startForApp()
    }

    override fun after() {
        backend.stop()
        System.clearProperty(Backend.BASE_URL_PROPERTY)
    }
}
