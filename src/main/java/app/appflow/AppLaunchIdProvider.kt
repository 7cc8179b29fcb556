/*
 * Supplies the app launch id by reading ExecutorHolder's lazy value and casting it to String.
 */
package app.appflow

import app.core6.ExecutorHolder

internal class AppLaunchIdProvider : () -> String {
    override fun invoke(): String = ExecutorHolder.executorLazy.value as String
}
