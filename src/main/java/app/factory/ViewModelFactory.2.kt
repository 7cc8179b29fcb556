// The rest of ViewModelFactory's `when (id)`: the view models that are not in the build yet. Each case
// moves into ViewModelFactory.kt (and its class name into ViewModelComponentImpl.viewModelIds) when its
// view model compiles; this file goes once it is empty. Imports it needs: app.clips.feed.ClipsViewModel,
// app.clips.feed.UploadClipViewModel, app.contacts.PhoneNumberViewModel, app.feed.DiscountsViewModel,
// app.game.LeaderBoardViewModel, app.inbox.InboxViewModel, app.ordering.ui.SectionsViewModel,
// androidx.media3.datasource.cache.CacheDataSource, androidx.media3.exoplayer.source.MediaSource,
// app.store.LoyaltyPrefsRepository, app.config4.PrefsStore.
            0 -> {
                val repository = component.rtRepositoryProvider.get() as OrderRepository
                val mediaSourceFactory = component.mediaSourceFactoryProvider.get() as MediaSource.Factory
                val cacheDataSourceFactory = component.secondaryCacheDataSourceFactoryProvider.get() as CacheDataSource.Factory
                val prefsRepository = component.loyaltyPrefsRepositoryProvider.get() as LoyaltyPrefsRepository
                val locationManager = component.locationManagerProvider.get() as LocationManager2
                ClipsViewModel(repository, mediaSourceFactory, cacheDataSourceFactory, prefsRepository, locationManager)
            }
            1 -> {
                val context = component.applicationContextModule.applicationContext
                val repository = component.rtRepositoryProvider.get() as OrderRepository
                PhoneNumberViewModel(context, repository)
            }
            2 -> SectionsViewModel(
                component.rtRepositoryProvider.get() as OrderRepository,
                component.locationManagerProvider.get() as LocationManager2,
                component.prefsStoreProvider.get() as PrefsStore,
                component.loyaltyPrefsRepositoryProvider.get() as LoyaltyPrefsRepository
            )
            3 -> {
                val repository = component.rtRepositoryProvider.get() as OrderRepository
                val prefsRepository = component.loyaltyPrefsRepositoryProvider.get() as LoyaltyPrefsRepository
                DiscountsViewModel(repository, prefsRepository)
            }
            4 -> {
                val repository = component.rtRepositoryProvider.get() as OrderRepository
                InboxViewModel(repository)
            }
            6 -> {
                val repository = component.rtRepositoryProvider.get() as OrderRepository
                val locationManager = component.locationManagerProvider.get() as LocationManager2
                LeaderBoardViewModel(repository, locationManager)
            }
            7 -> {
                val context = component.applicationContextModule.applicationContext
                val repository = component.rtRepositoryProvider.get() as OrderRepository
                val locationManager = component.locationManagerProvider.get() as LocationManager2
                UploadClipViewModel(context, repository, locationManager)
            }
