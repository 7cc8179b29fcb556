package app.factory

import androidx.lifecycle.ViewModel
import app.api.ApiResponseCallAdapterFactory
import app.api.ApiService
import app.api.OrderRepository
import app.api.RtServices
import app.api.TokenAuthInterceptor
import app.clips.feed.ClipsViewModel
import app.clips.feed.UploadClipViewModel
import app.config4.AppConfig
import app.config4.PrefsStore
import app.contacts.PhoneNumberViewModel
import app.feed.DiscountsViewModel
import app.game.LeaderBoardViewModel
import app.inbox.InboxViewModel
import app.location.LocationManager2
import app.ordering.ui.SectionsViewModel
import app.player.CacheSizeCalculator
import app.player.PlayerCache
import app.store.GsonExclusionStrategy
import app.store.LoyaltyPrefsRepository
import app.storemap.StoreSearchViewModel
import c40.c_2
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.instabug.library.apmokhttplogger.InstabugAPMOkhttpInterceptor
import com.jalvivio.client.android.app.gpm.R
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ServiceFactory(sourceComponent: AppComponent, id: Int, group: Int) : c_2 {
    private val group: Int = group
    private val component: AppComponent = sourceComponent
    private val id: Int = id

    /**
     * group 0 builds services and infrastructure, and any other group builds a ViewModel. id picks
     * the object within the group. An id with no branch throws AssertionError carrying that id, so
     * new ids need a branch here.
     */
    override fun `get`(): Any {
        when (group) {
            0 -> {
                return when (id) {
                    0 -> {
                        val context = component.applicationContextModule.applicationContext
                        LocationManager2(context)
                    }
                    1 -> {
                        val context = component.applicationContextModule.applicationContext
                        val gson = component.gsonProvider.get() as Gson
                        LoyaltyPrefsRepository(context, gson)
                    }
                    2 -> {
                        GsonBuilder()
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                            .setExclusionStrategies(GsonExclusionStrategy())
                            .create()
                    }
                    3 -> {
                        val rtServiceEndpoint = component.torlarelApiProvider.get() as ApiService
                        // endpoint is set on RtServices itself, not on the instance. Every
                        // instance shares it, and each creation overwrites it with the latest api.
                        RtServices().also { RtServices.endpoint = rtServiceEndpoint }
                    }
                    4 -> {
                        val retrofit = component.retrofitProvider.get() as Retrofit
                        retrofit.create(ApiService::class.java)
                    }
                    5 -> {
                        val okHttpClient = component.okHttpClientProvider.get() as OkHttpClient
                        val gson = component.gsonProvider.get() as Gson
                        Retrofit.Builder()
                            .client(okHttpClient)
                            // RtServices.BASE_URL unless the rt.api.baseUrl setting names another host.
                            .baseUrl(RtServices.baseUrl())
                            .addCallAdapterFactory(ApiResponseCallAdapterFactory())
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .build()
                    }
                    6 -> {
                        val context = component.applicationContextModule.applicationContext
                        val instabugOkhttpInterceptor = component.instabugInterceptorProvider.get() as InstabugAPMOkhttpInterceptor
                        val builder = OkHttpClient.Builder()
                        // timeouts, in seconds
                        builder.connectTimeout(60, TimeUnit.SECONDS)
                        builder.readTimeout(60, TimeUnit.SECONDS)
                        builder.writeTimeout(60, TimeUnit.SECONDS)
                        val platformId = context.resources.getInteger(R.integer.platform_id)
                        // OkHttp runs application interceptors in the order they are added.
                        // TokenAuthInterceptor sees each request first, and the instabug
                        // interceptor gets what it passes on.
                        builder.addInterceptor(TokenAuthInterceptor(context, platformId))
                        builder.addInterceptor(instabugOkhttpInterceptor)
                        builder.build()
                    }
                    7 -> {
                        InstabugAPMOkhttpInterceptor()
                    }
                    8 -> {
                        val rtEndpoint = component.torlarelApiProvider.get() as ApiService
                        OrderRepository(rtEndpoint)
                    }
                    9 -> {
                        val cacheDataSourceFactory = component.cacheDataSourceFactoryProvider.get() as x7.e_2
                        j8.v0_2(cacheDataSourceFactory, r8.l_2())
                    }
                    10 -> {
                        val cache = component.cacheProvider.get() as x7.b_2
                        val httpDataSourceFactory = component.httpDataSourceFactoryProvider.get() as w7.n_2
                        x7.e_2().also {
                            it.a = cache
                            // This uses the same cache and HTTP factory as id 16. Only this one
                            // also sets c to true.
                            it.c = true
                            it.d = httpDataSourceFactory
                        }
                    }
                    11 -> {
                        val cacheDir = component.cacheDirProvider.get() as File
                        val cacheEvictor = component.cacheEvictorProvider.get() as x7.s_2
                        val databaseProvider = component.databaseProviderProvider.get() as v7.a_2
                        // lazily created, shared cache instance
                        val cached = PlayerCache.instance
                        if (cached == null) {
                            // The instance is read again under the lock, so two threads that both
                            // saw null still create only one PlayerCache.
                            synchronized(PlayerCache.Companion) {
                                var instance = PlayerCache.instance
                                if (instance == null) {
                                    instance = PlayerCache(x7.v_2(cacheDir, cacheEvictor, databaseProvider))
                                    PlayerCache.instance = instance
                                }
                                instance
                            }
                        } else {
                            cached
                        }
                    }
                    12 -> {
                        val cacheDir = component.applicationContextModule.applicationContext.cacheDir
                        // The cache directory used by id 11 and sized by id 13 is this subfolder
                        // of the app cache.
                        File(cacheDir, "exoplayer")
                    }
                    13 -> {
                        val context = component.applicationContextModule.applicationContext
                        val cacheDir = component.cacheDirProvider.get() as File
                        val available = CacheSizeCalculator(cacheDir).availableBytes(context)
                        val half = available / 2
                        // The cap is the lesser of half the free space clamped to
                        // 5,000,000..150,000,000 and 90% of the free space. With 1,000,000,000
                        // free this gives 150,000,000. With 8,000,000 free it gives 5,000,000.
                        // With 4,000,000 free the clamp would give 5,000,000, but 3,600,000 is
                        // smaller and is kept. With 0 free the cap is 0.
                        var maxBytes = (available * 0.9).toLong()
                        val clamped = half.coerceIn(5000000L, 150000000L)
                        if (clamped <= maxBytes) {
                            maxBytes = clamped
                        }
                        println("maxBytes: $maxBytes")
                        x7.s_2(maxBytes)
                    }
                    14 -> {
                        val applicationContext = component.applicationContextModule.applicationContext.applicationContext
                        v7.b_2(applicationContext, "exoplayer_internal.db", null, 1)
                    }
                    15 -> {
                        val httpDataSourceFactory = w7.n_2()
                        // The token is read once, when this factory is built. Later changes to
                        // AppConfig.authToken do not reach an already built factory.
                        val headers = mapOf("X-Auth-Token" to AppConfig.authToken)
                        val requestProperties = httpDataSourceFactory.a
                        // Clearing and refilling under the lock means code holding the same lock
                        // never sees a half-filled header map. Any earlier headers are dropped.
                        synchronized(requestProperties) {
                            requestProperties.c = null
                            (requestProperties.b as HashMap<Any?, Any?>).clear()
                            (requestProperties.b as HashMap<Any?, Any?>).putAll(headers)
                        }
                        httpDataSourceFactory
                    }
                    16 -> {
                        val cache = component.cacheProvider.get() as x7.b_2
                        val httpDataSourceFactory = component.httpDataSourceFactoryProvider.get() as w7.n_2
                        x7.e_2().also {
                            it.a = cache
                            it.d = httpDataSourceFactory
                        }
                    }
                    17 -> {
                        val context = component.applicationContextModule.applicationContext
                        // 0 is Context.MODE_PRIVATE. preferences is shared across PrefsStore
                        // instances and reassigned on each creation.
                        PrefsStore().also { PrefsStore.preferences = context.getSharedPreferences("TORLAREL_PREF", 0) }
                    }
                    else -> throw AssertionError(id)
                }
            }
            else -> {
                // Each branch needs a ViewModel subtype. A provider wired to the wrong type fails
                // at its cast with ClassCastException.
                val viewModel: ViewModel = when (id) {
                    0 -> {
                        val repository = component.rtRepositoryProvider.get() as OrderRepository
                        val mediaSourceFactory = component.mediaSourceFactoryProvider.get() as j8.v0_2
                        val cacheDataSourceFactory = component.secondaryCacheDataSourceFactoryProvider.get() as x7.e_2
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
                    5 -> {
                        val repository = component.rtRepositoryProvider.get() as OrderRepository
                        val locationManager = component.locationManagerProvider.get() as LocationManager2
                        StoreSearchViewModel(repository, locationManager)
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
                    else -> throw AssertionError(id)
                }
                return viewModel
            }
        }
    }
}
