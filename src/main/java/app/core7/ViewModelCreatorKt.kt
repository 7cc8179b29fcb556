/*
 * Gets a ViewModel of the requested class from the owner's store. The first matching source is
 * used: an explicit factory, then the owner's default factory, and otherwise a provider from
 * FeatureFactory.
 */
package app.core7

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import providers.FeatureFactory
import kotlin.reflect.KClass

/**
 * Get a view model with the relative arguments.
 */
@Composable
internal fun <T : ViewModel> createViewModel(
    reference: KClass<T>,
    owner: ViewModelStoreOwner,
    factory: y30.f_2?,
    extras: k7.c_2
): T {
    val vmProvider: ViewModelProvider = when {
        factory != null -> ViewModelProvider(owner.viewModelStore, factory, extras)
        owner is HasDefaultViewModelProviderFactory -> ViewModelProvider(
            owner.viewModelStore,
            owner.defaultViewModelProviderFactory,
            extras
        )
        else -> FeatureFactory.createViewModelProvider(owner)
    }
    // ViewModelProvider.get returns the instance already in the store for this class, or creates
    // and stores one.
    return vmProvider.get(reference)
}
