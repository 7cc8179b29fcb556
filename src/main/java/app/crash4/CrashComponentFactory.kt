/*
 * Builds crash components on demand: the variant fixed at construction picks a new
 * CompositeDisposable, a FeaturesResponseHandler, a provided dependency or the lazy dependency's
 * value. The companion exposes one shared instance per variant.
 */
package app.crash4

import app.di3.DependencyHolder
import diagnostics.FeaturesResponseHandler
import disposable.CompositeDisposable

class CrashComponentFactory(
    private val variant: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (variant) {
            0 -> CompositeDisposable()
            1 -> {
                // The sharedInstance value is read and discarded before the handler is built.
                DependencyHolder.sharedInstance
                FeaturesResponseHandler(3)
            }
            2 -> DependencyHolder.provideDependency()
            else -> DependencyHolder.lazyDependency.value
        }
    }

    companion object {
        val sessionFactory = CrashComponentFactory(0)
        val contextFactory = CrashComponentFactory(1)
        val serviceFactory = CrashComponentFactory(2)
        val reportFactory = CrashComponentFactory(3)
    }
}
