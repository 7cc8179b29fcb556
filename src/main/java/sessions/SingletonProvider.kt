/*
 * Calls ServiceLocator.createWebViewExecutor() on each invocation, and instance serves as a lazy
 * initializer in WeakSetRegistry.
 */
package sessions

import locator.ServiceLocator

internal class SingletonProvider : () -> Any {
    override fun invoke(): Any = ServiceLocator.createWebViewExecutor()
    companion object {
        val instance = SingletonProvider()
    }
}
