/*
 * Builds a new view model on every get() call for the one id fixed at construction. Each
 * dependency is pulled from the app component's providers at that moment and cast to the type the
 * constructor needs. The id is checked only inside get(), so a factory made with an id outside 0
 * to 7 is created without error but throws an AssertionError carrying that id on its first get().
 * Several cases share the order repository, location manager and loyalty prefs providers.
 */
package app.factory

import androidx.lifecycle.ViewModel
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.source.MediaSource
import app.api.OrderRepository
import app.clips.feed.ClipsViewModel
import app.clips.feed.UploadClipViewModel
import app.contacts.PhoneNumberViewModel
import app.config4.PrefsStore
import app.feed.DiscountsViewModel
import app.game.LeaderBoardViewModel
import app.inbox.InboxViewModel
import app.location.LocationManager2
import app.ordering.ui.ItemEditViewModel
import app.store.LoyaltyPrefsRepository
import app.storemap.StoreSearchViewModel
import dagger.internal.Provider

/**
 * The view-model group of the app component's switching provider (split out of ServiceFactory,
 * which builds the services). id picks the view model (see ViewModelComponentImpl.viewModelIds).
 * The cases of the view models not yet in the build wait in ViewModelFactory.2.kt; each moves here
 * with its view model.
 */
class ViewModelFactory(sourceComponent: AppComponent, id: Int) : Provider<Any> {
    /**
     * Held for the factory's lifetime; every get() reads the providers from it again and caches
     * nothing they return.
     */
    private val component: AppComponent = sourceComponent
    /**
     * Fixed per factory, so one instance always yields the same view model class. For example, a
     * factory made with 4 only ever returns an InboxViewModel.
     */
    private val id: Int = id

    /**
     * The result is typed Any to satisfy Provider<Any>; callers cast it back to the view model
     * class their id stands for.
     */
    override fun `get`(): Any {
        val viewModel: ViewModel = when (id) {
            0 -> {
                // These casts are unchecked at compile time. If a provider's binding changes type,
                // this case fails with a ClassCastException when get() runs, not when the app is
                // built.
                val repository = component.rtRepositoryProvider.get() as OrderRepository
                val mediaSourceFactory = component.mediaSourceFactoryProvider.get() as MediaSource.Factory
                // Comes from the secondary cache data source provider, so changing which cache the
                // clips feed uses means changing this provider reference.
                val cacheDataSourceFactory = component.secondaryCacheDataSourceFactoryProvider.get() as CacheDataSource.Factory
                val prefsRepository = component.loyaltyPrefsRepositoryProvider.get() as LoyaltyPrefsRepository
                val locationManager = component.locationManagerProvider.get() as LocationManager2
                ClipsViewModel(repository, mediaSourceFactory, cacheDataSourceFactory, prefsRepository, locationManager)
            }
            1 -> {
                // Passes the application context from the component's module, not any activity's.
                val context = component.applicationContextModule.applicationContext
                val repository = component.rtRepositoryProvider.get() as OrderRepository
                PhoneNumberViewModel(context, repository)
            }
            // SectionsViewModel is the order screens' ItemEditViewModel (their section tree), which
            // needs the repository and the location only.
            2 -> ItemEditViewModel(
                component.rtRepositoryProvider.get() as OrderRepository,
                component.locationManagerProvider.get() as LocationManager2,
            )
            3 -> {
                val repository = component.rtRepositoryProvider.get() as OrderRepository
                val prefsRepository = component.loyaltyPrefsRepositoryProvider.get() as LoyaltyPrefsRepository
                // The argument order differs from the other cases: the location manager and prefs
                // store come between the repository and the loyalty prefs repository, matching
                // DiscountsViewModel's constructor.
                DiscountsViewModel(repository, component.locationManagerProvider.get() as LocationManager2, component.prefsStoreProvider.get() as PrefsStore, prefsRepository)
            }
            4 -> {
                val repository = component.rtRepositoryProvider.get() as OrderRepository
                InboxViewModel(repository)
            }
            5 -> {
                val repository = component.rtRepositoryProvider.get() as OrderRepository
                val locationManager = component.locationManagerProvider.get() as LocationManager2
                StoreSearchViewModel(repository, locationManager)
            }
            // The game screen's view model reads the stored configuration (the currency of its rewards).
            6 -> {
                val repository = component.rtRepositoryProvider.get() as OrderRepository
                val prefsRepository = component.loyaltyPrefsRepositoryProvider.get() as LoyaltyPrefsRepository
                LeaderBoardViewModel(repository, prefsRepository)
            }
            7 -> {
                // Uses the same context source as case 1, passed ahead of the repository and the
                // location manager.
                val context = component.applicationContextModule.applicationContext
                val repository = component.rtRepositoryProvider.get() as OrderRepository
                val locationManager = component.locationManagerProvider.get() as LocationManager2
                UploadClipViewModel(context, repository, locationManager)
            }
            else -> throw AssertionError(id)
        }
        return viewModel
    }
}
