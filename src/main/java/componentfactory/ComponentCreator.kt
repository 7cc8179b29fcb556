package componentfactory

import android.app.Application
import app.factory.AppComponent
import dagger.hilt.android.internal.managers.ComponentSupplier

/**
 * Builds the app component for the application's ApplicationComponentManager, once, on first
 * use. kind 3 is the application's creator.
 */
class ComponentCreator(private val application: Application, private val kind: Int) : ComponentSupplier {
    override fun get(): Any = AppComponent(AppComponent.ApplicationContextModule(application))
}
