/*
 * Reports whether the app is in the background: true when the context, the ActivityManager or a
 * non-empty process list is missing, otherwise true only if no running process has foreground
 * importance and is named after the app's package.
 */
package app.process

import android.app.ActivityManager
import android.content.Context
import app.core6.AppDispatcher

object AppProcessChecker {

    fun isAppInBackground(): Boolean {
        val context = AppDispatcher.getAppContext() ?: return true
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager? ?: return true
        val processes = manager.runningAppProcesses?.takeIf { it.isNotEmpty() } ?: return true
        val current = processes.firstOrNull {
            it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    it.processName == AppDispatcher.getAppContext()!!.packageName
        }
        return current == null
    }
}
