/*
 * A singleton function object that returns whatever InstanceCache.pageCache provides, on each
 * call.
 */
package app.locator

import app.cache3.InstanceCache

internal object ServiceLocatorLambda : () -> Any? {
    override fun invoke(): Any? = InstanceCache.pageCache.provide()
}
