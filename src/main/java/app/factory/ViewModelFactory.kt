package app.factory

import androidx.lifecycle.ViewModel
import app.api.OrderRepository
import app.location.LocationManager2
import app.storemap.StoreSearchViewModel
import dagger.internal.Provider

/**
 * The view-model group of the app component's switching provider (split out of ServiceFactory,
 * which builds the services). id picks the view model (see ViewModelComponentImpl.viewModelIds).
 * The cases of the view models not yet in the build wait in ViewModelFactory.2.kt; each moves here
 * with its view model.
 */
class ViewModelFactory(sourceComponent: AppComponent, id: Int) : Provider<Any> {
    private val component: AppComponent = sourceComponent
    private val id: Int = id

    override fun `get`(): Any {
        // Each branch needs a ViewModel subtype. A provider wired to the wrong type fails
        // at its cast with ClassCastException.
        val viewModel: ViewModel = when (id) {
            5 -> {
                val repository = component.rtRepositoryProvider.get() as OrderRepository
                val locationManager = component.locationManagerProvider.get() as LocationManager2
                StoreSearchViewModel(repository, locationManager)
            }
            else -> throw AssertionError(id)
        }
        return viewModel
    }
}
