package app.storemap

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat

/**
 * Sends the user where location can be turned on for the store map: the app's settings while the
 * location permission is refused, else the device's location settings. [launcher] hears when the
 * user comes back.
 */
fun locationPermissionLauncher(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
    val granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    launcher.launch(
        if (granted) Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        else Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
    )
}
