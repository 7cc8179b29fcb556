package com.instabug.common.photopicker

import android.os.Bundle
import androidx.fragment.app.g1_2
import app.activitybase.ResultHostActivity
import activityresult.ComponentHolder
import app.core.ActivityMarker
import app.deviceinfo.DeviceInfo
import app.intent.InputSource
import app.intent.PickerOption
import app.locale.LocaleSetup
import photopicker.PhotoPickerUriCallback

class PhotoPickerActivity : ResultHostActivity(), ActivityMarker {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocaleSetup.applyTo(this)

        val photoPickerUriCallback = PhotoPickerUriCallback(this)
        // The launcher must be registered before the activity reaches STARTED, so this stays in
        // onCreate ahead of launch.
        val activityResultLauncher = registerForActivityResult(
            g1_2(1),
            photoPickerUriCallback
        )
        DeviceInfo.ensureReady()
        val inputData = ComponentHolder().apply {
            val pickerInput = InputSource.DEFAULT
            first = pickerInput
            DeviceInfo.ensureReady()
            first = pickerInput
            second = PickerOption.DEFAULT
        }
        // This launches on every creation, and the picked result goes to PhotoPickerUriCallback.
        activityResultLauncher.launch(inputData)
    }
}
