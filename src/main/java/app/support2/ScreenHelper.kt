/*
 * Gathers screen-trace details from an activity, writes a summary log line when a UI trace ends,
 * and reads whether a camera has a flash. The flash check returns false when the value is missing
 * or the read throws a buffer underflow. The three functions share no state; each reads its
 * inputs, then returns a result or logs directly.
 */
package app.support2

import android.app.Activity
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.display.DisplayManager
import android.view.Display
import androidx.camera.camera2.internal.compat.quirk.FlashAvailabilityBufferUnderflowQuirk
import apmlogging.AppLog
import apmspans.ApmFragmentSpansMigration
import app.feed.ResultCallback
import cameralog.Logger2
import cameraquery.CharacteristicsAccessor
import devicequirks.KnownDeviceQuirks
import sdklog.SdkLogger
import uireports.ResourceReport
import app.trace.MilaTiaEndParams
import java.nio.BufferUnderflowException
import java.util.concurrent.TimeUnit

object ScreenHelper {
    @JvmStatic
    fun createScreenInfo(
        activity: Activity,
        spanHandle: ApmFragmentSpansMigration,
        startTimeUs: Long
    ): MilaTiaEndParams {
        val screenName = CrashReportingUtils.getScreenName(activity)

        // This value holds the activity's package name, not its class name. It becomes null when
        // there is no package, or when an exception occurs, which is logged under the IBG-APM tag.
        val classNameForLog = try {
            val activityClass = activity.javaClass
            val classNameAttr = activityClass.getPackage()?.name
            classNameAttr
        } catch (e: Exception) {
            SdkLogger.e("${e.message}", "IBG-APM", e)
            null
        }

        val displayManager = activity.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        // Falls back to 60 Hz when there is no default display. The float rate is truncated, so
        // 59.94 becomes 59.
        val fps = (displayManager.getDisplay(Display.DEFAULT_DISPLAY)?.refreshRate ?: 60f).toInt()

        return MilaTiaEndParams(fps, startTimeUs, screenName, classNameForLog)
    }

    @JvmStatic
    fun logMilaTiaEnd(cwdAccessor: AppLog, name: String, report: ResourceReport) {
        // Report durations are in microseconds, and both conversions truncate. For example,
        // 2,500,000 us prints as 2 seconds. Hang time adds long and short hangs, so 300,000 +
        // 45,000 us prints as 345 ms.
        cwdAccessor.log(
            "Ended Auto UI Trace for screen with name \"$name\".\n" +
                    "Total duration: ${TimeUnit.MICROSECONDS.toSeconds(report.totalDuration)} seconds\n" +
                    "Total hang duration: ${TimeUnit.MICROSECONDS.toMillis(report.longHangsDuration + report.shortHangsDuration)} ms",
        )
    }

    @JvmStatic
    fun isFlashAvailable(question: ResultCallback): Boolean {
        // Stays null when the characteristic key is absent, and the check further down logs that
        // case as a warning.
        var isFlashAvailable: Boolean?
        try {
            // Only BufferUnderflowException is caught. Any other failure, including a failed cast
            // to CharacteristicsAccessor, reaches the caller.
            val scriptFile = (question.characteristics as CharacteristicsAccessor)
                .get(CameraCharacteristics.FLASH_INFO_AVAILABLE) as Boolean?
            isFlashAvailable = scriptFile
        } catch (e: BufferUnderflowException) {
            // A registered quirk marks the failure as expected, so it is logged at debug level.
            // Otherwise an error is logged with the device details and the exception. In both
            // cases flash is reported as unavailable.
            val foo =
                KnownDeviceQuirks.instance.get(FlashAvailabilityBufferUnderflowQuirk::class.java)
            if (foo != null) {
                Logger2.debug(
                    "FlashAvailability", java.lang.String.format(
                        "Device is known to throw an exception while checking flash availability. Flash is not available. " +
                                "[Manufacturer: %s, Model: %s, API Level: %d].",
                        android.os.Build.MANUFACTURER,
                        android.os.Build.MODEL,
                        android.os.Build.VERSION.SDK_INT
                    )
                )
            } else {
                Logger2.error(
                    "FlashAvailability", java.lang.String.format(
                        "Exception thrown while checking for flash availability on device not known to throw exceptions during this check. " +
                                "Please file an issue at https://issuetracker.google.com/issues/new?component=618491&template=1257717 with this " +
                                "error message [Manufacturer: %s, Model: %s, API Level: %d].\n" +
                                "Flash is not available.",
                        android.os.Build.MANUFACTURER,
                        android.os.Build.MODEL,
                        android.os.Build.VERSION.SDK_INT
                    ),
                    e
                )
            }
            isFlashAvailable = false
        }

        // Reached with null only after a read that succeeded but returned no value. The catch path
        // always sets false, so it never triggers this warning.
        if (isFlashAvailable == null) {
            Logger2.warn(
                "FlashAvailability",
                "Characteristics did not contain key FLASH_INFO_AVAILABLE. Flash is not available."
            )
        }

        // A missing value is treated as no flash.
        return isFlashAvailable ?: false
    }

}
