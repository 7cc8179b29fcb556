/*
 * Returns the picked Uri to the activity's caller as RESULT_OK data and closes the activity. A
 * null Uri still gives RESULT_OK, with no data in the Intent.
 */
package photopicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import com.instabug.common.photopicker.PhotoPickerActivity

class PhotoPickerUriCallback(val activity: PhotoPickerActivity) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(result: Uri?) {
        activity.setResult(Activity.RESULT_OK, Intent().setData(result))
        activity.finish()
    }
}
