package feedbacksdk

import app.api.RtServices
import app.inbox.MainScreen
import backend.Backend
import com.instabug.library.Instabug
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen's user load identifies the signed-in user in the feedback SDK. */
@RunWith(RobolectricTestRunner::class)
class SdkIdentifyUserTest {
    private val backend = Backend.startForApp()

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(RtServices.BASE_URL_PROPERTY)
    }

    @Test
    fun mainScreenIdentifiesTheUser() {
        awaitBuilt()
        MainScreen.start("sam@retailer.example")
        MainScreen.await { Instabug.getUserEmail() == "sam@retailer.example" }
    }
}
