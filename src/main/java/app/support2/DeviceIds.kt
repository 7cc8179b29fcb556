package app.support2

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/** The id this device is known by on the backend (device_uid). */
object DeviceIds {
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
