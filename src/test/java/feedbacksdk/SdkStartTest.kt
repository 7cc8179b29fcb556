package feedbacksdk

import com.instabug.library.Instabug
import com.torlarel.app.application.RTApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SdkStartTest {
    @Test
    fun applicationStartBuildsTheFeedbackSdk() {
        assertTrue(RuntimeEnvironment.getApplication() is RTApplication)
        awaitBuilt()
        assertTrue(Instabug.isEnabled())
    }
}

/** The SDK builds on its own executor thread; waits (up to 10 s) until it reports built. */
fun awaitBuilt() {
    val end = System.currentTimeMillis() + 60_000
    while (!Instabug.isBuilt() && System.currentTimeMillis() < end) Thread.sleep(50)
    assertTrue("the SDK was not built", Instabug.isBuilt())
}
