/*
 * Exposes the registry's psComponent as the result of a no-argument function call.
 */
package contract

import app.registry3.ServiceRegistry

internal object SpanCacheProvider : () -> Any? {

    override operator fun invoke() = ServiceRegistry.psComponent
}
