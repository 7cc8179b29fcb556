package app.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat

/**
 * The device's position for the app's requests (nearby discounts, stores, redeems), from the
 * platform location service. Until a fix arrives, latitude and longitude are 0.0.
 */
class LocationManager2(private val context: Context) : LocationListener {

    var latitude: Double = 0.0
    var longitude: Double = 0.0

    private val service = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    private var updating = false

    /** The platform location service (the feed asks it whether GPS is on). */
    val systemManager: LocationManager get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    fun latitude(): Double = latitude

    fun longitude(): Double = longitude

    fun currentLatitude(): Double = latitude

    fun currentLongitude(): Double = longitude

    fun hasPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * With the permission granted, starts location updates and calls [onReady]; otherwise asks for
     * fine location through [launcher], whose callback goes on from there.
     */
    fun initialize(activity: Activity, launcher: ActivityResultLauncher<String>, onReady: () -> Unit) {
        if (hasPermission()) {
            startUpdates()
            onReady()
        } else {
            launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /** Asks for fine location through [launcher] unless it is granted already. */
    fun requestLocationPermission(activity: Activity, launcher: ActivityResultLauncher<String>, onGranted: (Any?) -> Unit) {
        if (hasPermission()) {
            startUpdates()
            onGranted(true)
        } else {
            launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /** Takes the last known fix and listens for new ones; does nothing without the permission. */
    @SuppressLint("MissingPermission")
    fun startUpdates() {
        val service = service ?: return
        if (!hasPermission() || updating) return
        for (provider in service.getProviders(true)) {
            service.getLastKnownLocation(provider)?.let { onLocationChanged(it) }
            service.requestLocationUpdates(provider, 60_000L, 50f, this, Looper.getMainLooper())
            updating = true
        }
    }

    fun stopUpdates() {
        if (updating) {
            service?.removeUpdates(this)
            updating = false
        }
    }

    override fun onLocationChanged(location: Location) {
        latitude = location.latitude
        longitude = location.longitude
    }
}
