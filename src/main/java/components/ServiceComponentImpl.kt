package components

import android.app.Service
import app.factory.AppComponent
import dagger.hilt.android.components.ServiceComponent
import injection.FcmListenerServiceInjector

/** A service's component: services read the app component's providers through it. */
class ServiceComponentImpl(@JvmField val singletonComponent: AppComponent, @JvmField val service: Service) :
    ServiceComponent, dagger.hilt.internal.GeneratedComponent, FcmListenerServiceInjector
