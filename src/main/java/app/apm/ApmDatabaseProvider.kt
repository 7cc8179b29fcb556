/*
 * Supplies the shared preferences named "instabug_apm" from the core locator, or null when
 * ServiceLocator has no context.
 */
package app.apm

import android.content.SharedPreferences
import apm.ServiceLocator
import core.CoreServiceLocator

object ApmDatabaseProvider : () -> SharedPreferences? {
    override fun invoke(): SharedPreferences? =
        ServiceLocator.getContext()?.let { CoreServiceLocator.getInstabugSharedPreferences(it, "instabug_apm") }
}
