package photopicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.instabug.common.photopicker.PhotoPickerActivity
import activityresult.b_2

class PhotoPickerUriCallback(val activity: PhotoPickerActivity) : b_2 {
    override fun a(result: Any?) {
        // A null result still finishes with RESULT_OK, using an Intent that carries no data.
        activity.setResult(Activity.RESULT_OK, Intent().setData(result as Uri?))
        activity.finish()
    }
}
