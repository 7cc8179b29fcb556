package feedbacksdk

import app.inbox.MainScreen
import app.inbox.BackendRule
import com.instabug.library.Instabug
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen's user load identifies the signed-in user in the feedback SDK. */
@RunWith(RobolectricTestRunner::class)
class SdkIdentifyUserTest {
    @get:Rule val backendRule = BackendRule()

    @Test
    fun mainScreenIdentifiesTheUser() {
        awaitBuilt()
        MainScreen.start("sam@retailer.example")
        MainScreen.await { Instabug.getUserEmail() == "sam@retailer.example" }
    }
}
