package app.factory

import android.app.Application
import android.app.Service
import android.content.Context
import app.api.ApiService
import app.api.OrderRepository
import app.api.RtServices
import app.config4.PrefsStore
import app.location.LocationManager2
import app.store.LoyaltyPrefsRepository
import com.google.gson.Gson
import appcore.ApplicationInjector
import components.ServiceComponentImpl
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import java.lang.reflect.Modifier
import di.ActivityRetainedComponentImpl

/**
 * The application-wide (singleton) component: one provider per service, each built once by
 * ServiceFactory (group 0) with the id given here. Activities, fragments, services and view
 * models reach these providers through their own components.
 */
class AppComponent(@JvmField val applicationContextModule: ApplicationContextModule) :
    ApplicationInjector,
    dagger.hilt.internal.GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {

    class ApplicationContextModule(@JvmField val applicationContext: Context)

    private fun provider(id: Int): Provider<Any> = DoubleCheck.provider<Any>(ServiceFactory(this, id, 0))

    @JvmField val locationManagerProvider = provider(0)
    @JvmField val loyaltyPrefsRepositoryProvider = provider(1)
    @JvmField val gsonProvider = provider(2)
    @JvmField val rtServicesProvider = provider(3)
    @JvmField val torlarelApiProvider = provider(4)
    @JvmField val retrofitProvider = provider(5)
    @JvmField val okHttpClientProvider = provider(6)
    @JvmField val instabugInterceptorProvider = provider(7)
    @JvmField val rtRepositoryProvider = provider(8)
    @JvmField val mediaSourceFactoryProvider = provider(9)
    @JvmField val cacheDataSourceFactoryProvider = provider(10)
    @JvmField val cacheProvider = provider(11)
    @JvmField val cacheDirProvider = provider(12)
    @JvmField val cacheEvictorProvider = provider(13)
    @JvmField val databaseProviderProvider = provider(14)
    @JvmField val httpDataSourceFactoryProvider = provider(15)
    @JvmField val secondaryCacheDataSourceFactoryProvider = provider(16)
    @JvmField val prefsStoreProvider = provider(17)

    /**
     * The app reads PrefsStore's preferences statically everywhere, so they are set up (by
     * creating the PrefsStore) as soon as the application starts.
     */
    override fun injectRTApplication(application: Application) {
        prefsStoreProvider.get()
    }

    /** The provider of each service type, for injecting fields by their type (BaseFragment). */
    fun providerFor(type: Class<*>): Provider<Any>? = when (type) {
        LocationManager2::class.java -> locationManagerProvider
        LoyaltyPrefsRepository::class.java -> loyaltyPrefsRepositoryProvider
        RtServices::class.java -> rtServicesProvider
        ApiService::class.java -> torlarelApiProvider
        OrderRepository::class.java -> rtRepositoryProvider
        PrefsStore::class.java -> prefsStoreProvider
        Gson::class.java -> gsonProvider
        else -> null
    }

    /**
     * Sets each field that [target]'s classes below [base] declare, whose type this component
     * provides and that is still unset (the members injection of the app's fragments and views).
     */
    fun injectMembers(target: Any, base: Class<*>) {
        var type: Class<*>? = target.javaClass
        while (type != null && type != base) {
            for (field in type.declaredFields) {
                if (Modifier.isStatic(field.modifiers)) continue
                val provider = providerFor(field.type) ?: continue
                field.isAccessible = true
                if (field.get(target) == null) field.set(target, provider.get())
            }
            type = type.superclass
        }
    }

    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder =
        ActivityRetainedComponentImpl.Builder(this)

    override fun serviceComponentBuilder(): ServiceComponentBuilder = object : ServiceComponentBuilder {
        private var service: Service? = null
        override fun service(service: Service): ServiceComponentBuilder = apply { this.service = service }
        override fun build() = ServiceComponentImpl(this@AppComponent, service!!)
    }

    /** No part of the app disables Hilt's fragment getContext fix. */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
}
