package process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import processinfo.AppProcessInfo
import processinfo.AppProcessInfoBuilder
import processinfo.AppProcessInfoImpl

/**
 * Helper utility for accessing process information of the host app.
 *
 * This helper provides utilities to fetch information about **running processes**
 * associated with the current application (package), as well as the current process.
 *
 * Internally, it queries the [ActivityManager] to inspect all running application processes
 * that share the same `uid` as the current app, so it only exposes processes that
 * belong to this app.
 */
object ProcessHelper {
    /**
     * Returns a list of all running application processes for this app.
     *
     * This method queries [ActivityManager.runningAppProcesses] and filters them
     * by matching UID with the caller app.
     *
     * Each returned [AppProcessInfo] includes:
     * - The process name
     * - The PID
     * - Importance level
     * - Whether it is the default process
     *
     * @param context The app context used to access system services.
     * @return A list of [AppProcessInfo] instances describing all running processes of this app.
     *
     * Note: If the system service is unavailable, an empty list is returned.
     */
    @JvmStatic
    fun getAppProcesses(context: Context): List<AppProcessInfo> {
        // This holds the app's UID. Processes are matched by UID, not by package name.
        val pkgProcessId = context.applicationInfo.uid
        val defaultProcessName = context.applicationInfo.processName

        // If the service is missing or is not an ActivityManager, the result is an empty list
        // instead of an exception.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val processes = activityManager?.runningAppProcesses ?: emptyList()
        return processes.filterNotNull().filter { it.uid == pkgProcessId }.map {
            val builder = AppProcessInfoBuilder()
            // One running process with a null name aborts the whole call with
            // NullPointerException.
            val processName = it.processName ?: throw NullPointerException("Null processName")
            builder.processName = processName
            builder.pid = it.pid
            // Each bit of setFlags records one value that has been set on the builder.
            builder.setFlags = (builder.setFlags.toInt() or 1).toByte()
            builder.importance = it.importance
            builder.setFlags = (builder.setFlags.toInt() or 2).toByte()
            // The default process is the one whose name equals the manifest process name in
            // applicationInfo.
            builder.isDefaultProcess = processName == defaultProcessName
            builder.setFlags = (builder.setFlags.toInt() or 4).toByte()
            builder.build()
        }
    }

    /**
     * Returns the currently active process info for the current app.
     *
     * This searches through all app processes and finds the one that matches the
     * current [Process.myPid]. If not found, a fallback [AppProcessInfo] is returned
     * using process metadata (when available).
     *
     * @param context The application context.
     * @return The [AppProcessInfo] corresponding to the current process.
     */
    fun getCurrentProcess(context: Context): AppProcessInfo {
        val myPid = Process.myPid()
        // The cast assumes every AppProcessInfo built by the builder is an AppProcessInfoImpl; any
        // other type throws ClassCastException.
        val processFound = getAppProcesses(context).firstOrNull { (it as AppProcessInfoImpl).pid == myPid }

        // This fallback is used when the current PID is not in the list, including when the list
        // is empty.
        return processFound ?: run {
            val processName = when {
                // Process.myProcessName is used only above TIRAMISU. API P through TIRAMISU use
                // Application.getProcessName, and older releases get an empty name.
                Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU -> Process.myProcessName()
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Application.getProcessName() ?: ""
                else -> ""
            }

            val builder = AppProcessInfoBuilder()
            builder.processName = processName
            builder.pid = myPid
            builder.setFlags = (builder.setFlags.toInt() or 1).toByte()
            // The fallback always reports importance 0 and never claims to be the default process.
            builder.importance = 0
            builder.setFlags = (builder.setFlags.toInt() or 2).toByte()
            builder.isDefaultProcess = false
            builder.setFlags = (builder.setFlags.toInt() or 4).toByte()
            builder.build()
        }
    }
}
