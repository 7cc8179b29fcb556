/*
 * Hosts the system picker for images and videos. onCreate styles the status bar for dialog display
 * and registers a launcher whose result goes to PhotoPickerUriCallback, built with this activity.
 * It opens the picker only when no saved state exists.
 */
package com.instabug.common.photopicker

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.instabug.library._InstabugActivity
import com.instabug.library.util.StatusBarUtils
import photopicker.PhotoPickerUriCallback

class PhotoPickerActivity : ComponentActivity(), _InstabugActivity {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarForDialog(this)

        val photoPickerUriCallback = PhotoPickerUriCallback(this)
        // Registration runs on every creation, before the activity starts, as the result API
        // requires, so a result that arrives after recreation still reaches a fresh callback.
        val activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.PickVisualMedia(),
            photoPickerUriCallback
        )
        if (savedInstanceState == null) {
            val inputData = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
            // This launches on the first creation only, and the picked result goes to PhotoPickerUriCallback.
            activityResultLauncher.launch(inputData)
        }
    }
}
