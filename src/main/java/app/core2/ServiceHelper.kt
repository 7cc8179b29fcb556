package app.core2

import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources
import android.database.DatabaseUtils
import android.os.Build
import android.util.Log
import android.widget.RadioButton
import com.google.android.gms.common.internal.Preconditions
import com.instabug.all.R
import com.instabug.library.util.InstabugSDKLogger
import com.torlarel.app.fragment.DialogHostFragmentA
import com.torlarel.app.map.model.Directions
import com.torlarel.app.map.model.LegsItem
import com.torlarel.app.map.model.Route
import com.torlarel.app.map.model.RoutesItem
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.Locale

/**
 * Multi-purpose holder: the meaning of [primary] and [secondary] depends on [kind].
 */
class ServiceHelper : Callback<Directions> {
    /**
     * kind decides what primary and secondary hold. It cannot change after construction. Kind 15
     * comes from createCrossProcessLock and is the layout that releaseLock expects: primary is the
     * FileChannel and secondary is the FileLock.
     */
    @JvmField
    val kind: Int
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * The flag is never read. This overload stores its arguments swapped, so primary receives the
     * third argument and secondary the second.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?, flag: Boolean) {
        this.kind = kind
        this.primary = secondary
        this.secondary = primary
    }

    /**
     * Kind 9 keeps the context and its ActivityManager, and kind 13 supplies getStringResource with the
     * resources and their package name. Any other kind keeps the context in secondary for
     * getVolleyCacheDir.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> {
                primary = context
                secondary = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            }
            13 -> {
                Preconditions.checkNotNull(context)
                primary = context.resources
                secondary = (primary as Resources).getResourcePackageName(R.string.common_google_play_services_unknown_issue)
            }
            else -> {
                secondary = context
                primary = null
            }
        }
    }

    private fun handleError(e: Throwable) {
    }

    private fun sqlLiteral(value: String?): String {
        return DatabaseUtils.sqlEscapeString(value.toString())
    }

    /**
     * Creates the "volley" File under the context's cache directory on first call and keeps it in
     * primary for later calls. Only the File object is built; nothing is created on disk. Needs
     * secondary to hold a Context, as the default branch of the context constructor arranges.
     */
    fun getVolleyCacheDir(): File? {
        if (primary as File? == null) {
            primary = File((secondary as Context).getCacheDir(), "volley")
        }
        return primary as File?
    }

    fun getStringResource(name: String): String? {
        val packageName = secondary as String
        val resources = primary as Resources
        // getIdentifier returns 0 when no string with that name exists in the package, so
        // returning null here avoids the exception getString would throw for an invalid id.
        val identifier = resources.getIdentifier(name, "string", packageName)
        if (identifier == 0) {
            return null
        }
        return resources.getString(identifier)
    }

    /**
     * Needs secondary to be the DialogHostFragmentA and primary the travel mode string. A null
     * body returns without effect, and only status "OK" updates the UI, always from the first leg
     * of the first route.
     */
    override fun onResponse(call: Call<Directions>, response: Response<Directions>) {
        val pkg = secondary as DialogHostFragmentA
        val route = (response.body() as Directions?) ?: return
        if (route.status == "OK") {
            val lData = (route.routes[0] as RoutesItem).legs[0] as LegsItem
            val d1 = Route(
                "A",
                "B",
                lData.startLocation.lat.toDouble(),
                lData.startLocation.lng.toDouble(),
                lData.endLocation.lat.toDouble(),
                lData.endLocation.lng.toDouble(),
                (route.routes[0] as RoutesItem).overviewPolyline.points
            )
            val seconds = lData.duration.value
            // Each step truncates by integer division. For example, 7500 seconds gives 125
            // minutes, 2 hours and 0 days, so the label reads "2 hr" and the remaining minutes are
            // dropped.
            val duration = seconds / 60
            val hours = duration / 60
            val days = hours / 24
            var info = (if (days != 0) (days.toString() + " day") else if (hours != 0) (hours.toString() + " hr") else (duration.toString() + " min"))
            // The "driving" mode labels coupons_rec, and every other mode labels subContainer.
            // Both views are cast to RadioButton.
            val vt = (if (primary as String == "driving") {
                pkg.binding.coupons_rec
            } else {
                pkg.binding.subContainer
            }) as RadioButton
            vt.setText(info)

            // When routeLayer is null the route is not drawn, but the duration label is still set.
            pkg.routeLayer?.showRoute(d1, false)

        }
    }

    /**
     * Releases the lock before closing its channel. An IOException from either call is only
     * logged, so callers get no signal that release failed.
     */
    fun releaseLock() {
        try {
            (secondary as FileLock).release()
            (primary as FileChannel).close()
        } catch (e: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }

    override fun onFailure(call: Call<Directions>, t: Throwable) {}

    companion object {
        @JvmField
        var sInstance: ServiceHelper? = null

        @JvmStatic
        fun sumCpuMaxFreq(): Int {
            // cpuinfo_max_freq is read in kHz and divided by 1000 to give MHz per core. A core
            // whose file cannot be read or parsed is logged and adds nothing. For example, two
            // cores at 1800000 and 2400000 sum to 4200.
            var maxFreqSum = 0
            val cpuCores = Runtime.getRuntime().availableProcessors()
            for (cpuNumber in 0 until cpuCores) {
                try {
                    val maxFrequency = RandomAccessFile(
                        String.format(
                            Locale.ENGLISH,
                            "/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_max_freq",
                            cpuNumber
                        ), "r"
                    )
                    val maxFreq = maxFrequency.readLine()
                    maxFreq?.let {
                        maxFreqSum += it.toInt() / 1000
                    }
                    maxFrequency.close()
                } catch (e: Throwable) {
                    InstabugSDKLogger.i("IBG-Core", "Error while getting CPU frequency: $e")
                }
            }
            return maxFreqSum
        }

        @JvmStatic
        fun logDeviceInfo(
            performanceClass: String,
            cpuCount: Int?,
            ramSize: Long?,
            memoryClass: Int?,
            cpuFreq: Int?
        ) {
            // Divides by 1024^3 to turn bytes into gigabytes. A null ramSize stays null, and
            // String.format renders it as "null".
            val ramGb = ramSize?.let { it.toDouble() / 1073741824 }
            InstabugSDKLogger.i(
                "IBG-Core",
                "OS-Version: ${Build.VERSION.SDK_INT}, " +
                        "RAM: ${String.format("%.1f", ramGb)}GB, " +
                        "CPU-Count: $cpuCount, " +
                        "MaxFreq: $cpuFreq, " +
                        "MemoryClass: $memoryClass, " +
                        "DeviceClass: $performanceClass"
            )
        }

        @JvmStatic
        fun isDeviceInListStatic(devices: Set<*>): Boolean {
            val displayId = Build.DEVICE
            // If Build.DEVICE is null the key stays -1, so a set that contains -1 still matches.
            var i = -1
            if (displayId != null) {
                val element = Build.MANUFACTURER
                // The key is the hashCode of the uppercased manufacturer concatenated with the
                // device name, compared against the numbers in the set.
                i = (element + displayId).uppercase(Locale.ROOT).hashCode()
            }



            devices.forEach {
                // Each element must be a Number, otherwise the cast throws. Long entries are
                // narrowed to Int before comparing.
                val i2 = (it as Number).toInt()
                if (i2 == i) {
                    return true
                }
            }
            return false
        }

        /**
         * Opens generatefid.lock in the app files directory, creating it if needed, and lock()
         * waits until it holds the exclusive lock. On success it returns a kind 15 holder. On
         * IOException, Error or OverlappingFileLockException it logs, frees whatever was acquired
         * and returns null.
         */
        @JvmStatic
        fun createCrossProcessLock(context: Context): ServiceHelper? {
            var fileChannel: FileChannel? = null
            var filelock: FileLock? = null
            val error: Throwable = try {
                fileChannel = RandomAccessFile(
                    File(context.filesDir, "generatefid.lock"),
                    "rw"
                ).channel
                filelock = fileChannel.lock()
                // Returning here skips the error handling, so only failures reach the cleanup
                // below.
                return ServiceHelper(15, fileChannel, filelock)
            } catch (e: IOException) {
                e
            } catch (e2: Error) {
                e2
            } catch (e3: OverlappingFileLockException) {
                e3
            }
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", error)
            // Cleanup follows the order of releaseLock: lock first, then channel. Failures are
            // ignored because null is returned either way.
            if (filelock != null) {
                try {
                    filelock.release()
                } catch (ignored: IOException) {
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close()
                } catch (ignored: IOException) {
                }
            }
            return null
        }
    }
}
