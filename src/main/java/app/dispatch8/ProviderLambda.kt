package app.dispatch8

import di.client.ApiClientProvider
import di.factory.ServiceLocator
import kotlin.jvm.internal.Lambda

object ProviderLambda : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        // Loads the service locator instance before asking for the client
        ServiceLocator
        // Nothing is cached here, so every invoke asks the provider again.
        return ApiClientProvider.apiClient()
    }
}
