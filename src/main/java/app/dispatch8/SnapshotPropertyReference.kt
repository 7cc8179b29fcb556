/*
 * Property reference whose get() returns a value picked by selector. Selectors 1, 2, 3 and 5 read
 * a property of the receiver cast to a fixed type. Selectors 0 and 4 cast the receiver and return
 * SharedInstances.provide(). Any other selector returns the simple name of the receiver's class.
 */
package app.dispatch8

import app.cache3.InstanceCache
import app.compose2.Span
import app.locator.SharedInstances
import com.instabug.commons.caching.FileCacheDirectory
import com.instabug.commons.caching.SessionCacheDirectory
import di.factory.ServiceLocator
import kotlin.jvm.internal.PropertyReference0Impl

internal class SnapshotPropertyReference(
    flags: Int,
    val selector: Int,
    owner: Class<*>,
    receiver: Any?,
    name: String,
    signature: String
) : PropertyReference0Impl(receiver, owner, name, signature, flags) {

    override fun get(): Any? = when (selector) {
        0 -> {
            // The cast throws ClassCastException for a receiver of another type; its result is
            // otherwise unused.
            receiver as InstanceCache
            ServiceLocator
            SharedInstances.provide()
        }
        1 -> (receiver as FileCacheDirectory).fileDirectory
        2 -> (receiver as Span).value
        3 -> (receiver as Span).value
        4 -> {
            receiver as ServiceLocator
            SharedInstances.provide()
        }
        5 -> (receiver as SessionCacheDirectory).currentSessionDirectory
        else -> receiver!!::class.java.simpleName
    }
}
