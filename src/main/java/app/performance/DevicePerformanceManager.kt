/*
 * Works out a device performance class and, from it, the share of logs to keep. The class and the
 * trimming percentages are stored as preferences. classifyDevice drives the flow: it resets
 * everything when the DEVICE_PERFORMANCE_CLASS feature is unavailable, and otherwise republishes
 * any stored class. A device listed in a stored override set then wins over the class computed by
 * ServiceHelper, and the trimming percentage for the resulting class is written to AppConfig.
 */
package app.performance

import android.app.ActivityManager
import android.content.Context
import app.core6.AppDispatcher
import app.core7.DiagnosticsLogger
import app.core2.ServiceHelper
import log.Logger
import org.json.JSONArray
import org.json.JSONException
import app.prefs.PreferenceUtils
import app.core4.AppConfig
import app.core4.MultiTaskHandler
import settings.SettingsPreferences

// Performance classes: -1 undefined, 0 low, 1 average, 2 high
internal object DevicePerformanceManager {
    /**
     * Reads -1 until a class is written.
     */
    var storedDevicePerformanceClass: Int by PreferenceUtils.createPreference(
        -1, "ibg_device_performance_class_value"
    )

    /**
     * Share of logs kept on low-class devices. It defaults to 1f, which keeps all logs.
     */
    var lowDevicesTrimmingPercentage: Float by PreferenceUtils.createPreference(
        1f, "ibg_low_trimming_percentage"
    )

    /**
     * Share of logs kept on average-class devices. It defaults to 1f.
     */
    var averageDevicesTrimmingPercentage: Float by PreferenceUtils.createPreference(
        1f, "ibg_average_trimming_percentage"
    )

    @Throws(JSONException::class)
    fun parseDevicesList(jsonArray: JSONArray): LinkedHashSet<Int> {
        val list = LinkedHashSet<Int>()
        for (i in 0 until jsonArray.length()) {
            list.add(jsonArray.getInt(i))
        }
        return list
    }

    /**
     * Returns the set stored under key, or an empty set when nothing is stored.
     */
    fun getDevicesOverride(key: String): Set<Int> {
        val presidedDevices: Set<Int> by PreferenceUtils.createPreference(
            emptySet<Int>(), key
        )
        return presidedDevices
    }

    fun setDevicesOverride(key: String, devicesOverrideList: Set<Int>) {
        var presidedDevices: Set<Int> by PreferenceUtils.createPreference(
            emptySet<Int>(), key
        )
        presidedDevices = devicesOverrideList
    }

    fun classifyDevice() {
        if (
            MultiTaskHandler
                .getInstance()
                .isFeatureAvailable("DEVICE_PERFORMANCE_CLASS")
                .not()
        ) {
            resetPerformanceClass()
            return
        }

        if (
            getDevicePerformanceClass() > -1
        ) {
            // Pushes an already stored class to AppConfig before any override or new
            // classification replaces it.
            updateDevicePerformanceClass(
                getDevicePerformanceClass()
            )
        }

        if (
            applyDevicesOverride()
                .not()
        ) {
            // Reached only when no override matched. Without an app context, the stored class is
            // left unchanged.
            AppDispatcher.getAppContext()?.let { context ->
                val deviceManager = ServiceHelper(context, 9)
                deviceManager.getPerformanceClass().let { classification ->
                    updateDevicePerformanceClass(
                        classification
                    )
                }
            }
        }

        // Read back from storage, so the override, then the fresh class, then the earlier stored
        // value decides the trimming.
        val performanceClass = getDevicePerformanceClass()

        val lowTrimmingPercentage = lowDevicesTrimmingPercentage
        val averageTrimmingPercentage = averageDevicesTrimmingPercentage

        applyTrimming(
            lowPercentage = lowTrimmingPercentage,
            averagePercentage = averageTrimmingPercentage,
            performanceClass = performanceClass
        )
    }

    /**
     * Returns to the unclassified state. It clears the class, the three override sets and both
     * percentages, and sets trimming back to keeping every log.
     */
    fun resetPerformanceClass() {
        updateDevicePerformanceClass(
            classification = -1
        )
        SettingsPreferences.getInstance()?.remove("ibg_device_performance_class_value")
        SettingsPreferences.getInstance()?.remove("ibg_low_devices_performance_class")
        SettingsPreferences.getInstance()?.remove("ibg_average_devices_performance_class")
        SettingsPreferences.getInstance()?.remove("ibg_high_devices_performance_class")
        SettingsPreferences.getInstance()?.remove("ibg_low_trimming_percentage")
        SettingsPreferences.getInstance()?.remove("ibg_average_trimming_percentage")

        AppConfig.getInstance().trimmingPercentage = 1f

        SettingsPreferences
            .getInstance()
            ?.removeFeature("DEVICE_PERFORMANCE_CLASS")
    }

    fun applyTrimming(lowPercentage: Float, averagePercentage: Float, performanceClass: Int) {
        val trimmingPercentage =
            when (performanceClass) {
                0 -> lowPercentage
                1 -> averagePercentage
                else -> 1f
            }

        AppConfig
            .getInstance()
            .trimmingPercentage = trimmingPercentage

        // The name shown in the log comes from the stored class, not from the performanceClass
        // argument.
        val performanceClassName = when (getDevicePerformanceClass()) {
            0 ->
                "LOW"
            1 ->
                "AVERAGE"
            2 ->
                "HIGH"
            else ->
                "UNDEFINED"
        }

        Logger.logInfo(
            "IBG-Core",
            "Device has been classified as " + performanceClassName + ", " +
                (100 * trimmingPercentage).toInt() + "% of logs are being saved."
        )
    }

    fun updateDevicePerformanceClass(classification: Int) {
        // AppConfig is updated only when DiagnosticsLogger has an instance. The preference is
        // written every time.
        DiagnosticsLogger.getInstance()?.apply {
            AppConfig
                .getInstance()
                .devicePerformanceClass = classification
        }

        storedDevicePerformanceClass = classification
    }

    fun getDevicePerformanceClass(): Int =
        storedDevicePerformanceClass

    /**
     * The sets are checked in the order low, average, high, and the first match wins. A device
     * listed in both low and high is classed 0.
     */
    fun applyDevicesOverride(): Boolean {
        val overrideClassValue =
            when (
                AppDispatcher
                    .getAppContext()
                    ?.let { it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager }
            ) {
                // With no app context, no override applies, and false is returned.
                null -> {
                    -1
                }
                else -> when {
                    ServiceHelper.containsCurrentDevice(
                        getDevicesOverride(
                            "ibg_low_devices_performance_class"
                        )
                    ) -> {
                        0
                    }
                    ServiceHelper.containsCurrentDevice(
                        getDevicesOverride(
                            "ibg_average_devices_performance_class"
                        )
                    ) -> {
                        1
                    }
                    ServiceHelper.containsCurrentDevice(
                        getDevicesOverride(
                            "ibg_high_devices_performance_class"
                        )
                    ) -> {
                        2
                    }
                    else -> -1
                }
            }

        // A matching override is stored and logged, and true tells classifyDevice to skip its own
        // classification.
        if (overrideClassValue > -1) {
            updateDevicePerformanceClass(overrideClassValue)

            val performanceClassName = when (overrideClassValue) {
                0 ->
                    "LOW"
                1 ->
                    "AVERAGE"
                2 ->
                    "HIGH"
                else ->
                    "UNDEFINED"
            }

            Logger.logDebug(
                "IBG-Core",
                "Device class value has been overridden, Device class: " + performanceClassName
            )

            return true
        }

        return false
    }
}
