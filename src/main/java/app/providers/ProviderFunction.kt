package app.providers

import app.di2.ServiceLocator
import app.legacy.LegacyServiceLocator
import app.registry.ServiceRegistry

/**
 * Each invoke runs the lambda again, so the enum keeps no cached result.
 */
enum class ProviderFunction(private val provider: () -> Any) : () -> Any {
    FIRST({
        ServiceLocator.config
    }),
    SECOND({
        ServiceLocator.getSession()
    }),
    THIRD({
        // Reference ServiceRegistry so it is initialized before the client is requested
        ServiceRegistry
        LegacyServiceLocator.getApiClient()
    });

    override fun invoke(): Any = provider()
}
