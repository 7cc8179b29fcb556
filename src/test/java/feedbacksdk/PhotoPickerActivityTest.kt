package feedbacksdk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.instabug.common.photopicker.PhotoPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhotoPickerActivityTest {
    @Test
    fun pickedImageIsHandedBackToTheReport() {
        val activity = Robolectric.buildActivity(PhotoPickerActivity::class.java).setup().get()
        val shadow = shadowOf(activity)
        val picker = shadow.nextStartedActivityForResult
        val picked = Uri.parse("content://media/picker/0/1")
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        assertEquals(picked, shadow.resultIntent.data)
    }
}
