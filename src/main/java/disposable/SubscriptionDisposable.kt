/*
 * On dispose, removes the subscriber from the registry's target and logs, instead of rethrowing,
 * any exception from that removal.
 */
package disposable

import app.di2.ServiceLocator
import app.locale.BasePlayer
import app.registry.IBGLogger

class SubscriptionDisposable(val registry: BasePlayer, val subscriber: FileTask) : Disposable {
    override fun dispose() {
        with(ServiceLocator.core) {
            try {
                registry.target.remove(subscriber)
            } catch (e: Exception) {
                IBGLogger.error(e.message ?: "", "IBG-Core", e)
            }
        }
    }
}
