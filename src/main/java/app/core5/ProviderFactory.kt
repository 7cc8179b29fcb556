/*
 * Supplies objects on demand: variant 0 makes a new FileTask on every call. Variant 1 makes a new
 * AppLifecycleMonitor around the application context, or returns null when no context is
 * available.
 */
package app.core5

import android.app.Application
import app.core6.AppDispatcher

internal class ProviderFactory private constructor(private val variant: Int) : () -> Any? {
    override fun invoke(): Any? = when (variant) {
        0 -> FileTask()
        else -> AppDispatcher.getAppContext()?.let { context ->
            AppLifecycleMonitor(context as Application)
        }
    }

    companion object {
        val defaultFactory: ProviderFactory = ProviderFactory(0)
        val applicationFactory: ProviderFactory = ProviderFactory(1)
    }
}
