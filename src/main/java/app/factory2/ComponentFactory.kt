/*
 * Builds a new object on each invoke: variant 0 yields FeaturesResponseHandler(1), and any other
 * variant yields AnrRuntime.
 */
package app.factory2

import anr.AnrRuntime
import diagnostics.FeaturesResponseHandler

class ComponentFactory(private val variant: Int) : () -> Any {

    override fun invoke(): Any =
        when (variant) {
            0 -> FeaturesResponseHandler(1)
            else -> AnrRuntime()
        }

    companion object {
        @JvmField
        val firstFactory = ComponentFactory(0)

        @JvmField
        val secondFactory = ComponentFactory(1)
    }
}
