/*
 * Builds the app's networking, storage and media-playback objects on demand, one kind per
 * ServiceFactory instance. Each instance keeps a group and an id, and get() switches on them to
 * construct one object, fetching its dependencies from the AppComponent's providers and casting
 * them to the expected types. The HTTP chain runs from the OkHttpClient through Retrofit to
 * ApiService, which RtServices and OrderRepository then use. The playback chain runs from the
 * cache directory, evictor and database to a shared SimpleCache, then to cache-backed data source
 * factories and a progressive media source. Some branches set static companion fields, so building
 * them changes global state.
 */
package app.factory

import android.content.Context
import app.api.ApiResponseCallAdapterFactory
import app.api.ApiService
import app.api.OrderRepository
import app.api.RtServices
import app.api.TokenAuthInterceptor
import app.config4.AppConfig
import app.config4.PrefsStore
import app.location.LocationManager2
import app.player.CacheSizeCalculator
import app.player.PlayerCache
import app.store.GsonExclusionStrategy
import app.store.LoyaltyPrefsRepository
import dagger.internal.Provider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.instabug.library.apmokhttplogger.InstabugAPMOkhttpInterceptor
import com.jalvivio.client.android.app.gpm.R
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.extractor.DefaultExtractorsFactory
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ServiceFactory(sourceComponent: AppComponent, id: Int, group: Int) : Provider<Any> {
    /**
     * Only 0 is handled; any other value makes get() throw.
     */
    private val group: Int = group
    private val component: AppComponent = sourceComponent
    /**
     * Selects the branch inside group 0, from 0 to 17.
     */
    private val id: Int = id

    /**
     * group 0 builds services and infrastructure; the view models are built by ViewModelFactory.
     * id picks the object within the group. An id with no branch throws AssertionError carrying
     * that id, so new ids need a branch here.
     */
    override fun `get`(): Any {
        // Except for id 11, each get() call builds a new object; any reuse has to come from how
        // the component wraps this provider.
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
                        // Z in the pattern reads and writes the zone as a numeric offset such as
                        // +0000.
                        GsonBuilder()
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                            .setExclusionStrategies(GsonExclusionStrategy())
                            .create()
                    }
                    3 -> {
                        val rtServiceEndpoint = component.torlarelApiProvider.get() as ApiService
                        // The ApiService goes into the static RtServices.endpoint rather than into
                        // the new instance. Every RtServices object therefore sees the endpoint
                        // set last, and running this branch again replaces it for all of them.
                        RtServices().also { RtServices.endpoint = rtServiceEndpoint }
                    }
                    4 -> {
                        val retrofit = component.retrofitProvider.get() as Retrofit
                        // Retrofit builds a runtime implementation of the ApiService interface
                        // from its annotations, using the client, base URL, converter and call
                        // adapter of the Retrofit instance it is called on.
                        retrofit.create(ApiService::class.java)
                    }
                    5 -> {
                        val okHttpClient = component.okHttpClientProvider.get() as OkHttpClient
                        val gson = component.gsonProvider.get() as Gson
                        // Retrofit.Builder throws IllegalArgumentException if the base URL does
                        // not end in '/', so a bad configured host fails here.
                        Retrofit.Builder()
                            .client(okHttpClient)
                            // RtServices.BASE_URL unless the rt.api.baseUrl setting names another host.
                            .baseUrl(RtServices.baseUrl())
                            .addCallAdapterFactory(ApiResponseCallAdapterFactory())
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            // Call.enqueue answers on the main thread, as Retrofit does on a device
                            // (it picks that executor only on Dalvik, so it is named here).
                            .callbackExecutor(android.os.Handler(android.os.Looper.getMainLooper())::post)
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
                        // platform_id is an integer resource, read on each call and handed to the
                        // token interceptor along with the context.
                        val platformId = context.resources.getInteger(R.integer.platform_id)
                        // OkHttp runs application interceptors in the order they are added.
                        // TokenAuthInterceptor therefore sees each request first, and the Instabug
                        // interceptor sees it after any changes the token interceptor makes.
                        builder.addInterceptor(TokenAuthInterceptor(context, platformId))
                        builder.addInterceptor(instabugOkhttpInterceptor)
                        builder.build()
                    }
                    7 -> {
                        // Built with no arguments; the OkHttpClient branch gets it through
                        // instabugInterceptorProvider instead of constructing its own.
                        InstabugAPMOkhttpInterceptor()
                    }
                    8 -> {
                        val rtEndpoint = component.torlarelApiProvider.get() as ApiService
                        // The repository gets its ApiService from torlarelApiProvider, the same
                        // provider whose ApiService id 3 puts in RtServices.endpoint.
                        OrderRepository(rtEndpoint)
                    }
                    9 -> {
                        val cacheDataSourceFactory = component.cacheDataSourceFactoryProvider.get() as CacheDataSource.Factory
                        // Media is fetched through the cache-backed data source factory and parsed
                        // with the default set of container extractors.
                        ProgressiveMediaSource.Factory(cacheDataSourceFactory, DefaultExtractorsFactory())
                    }
                    10 -> {
                        val cache = component.cacheProvider.get() as Cache
                        val httpDataSourceFactory = component.httpDataSourceFactoryProvider.get() as DefaultHttpDataSource.Factory
                        CacheDataSource.Factory().also {
                            it.setCache(cache)
                            // This uses the same cache and HTTP factory as id 16. Only this one
                            // is read-only (no cache write sink).
                            it.setCacheWriteDataSinkFactory(null)
                            it.setUpstreamDataSourceFactory(httpDataSourceFactory)
                        }
                    }
                    11 -> {
                        // All three dependencies are requested before the instance check, so they
                        // are built or fetched even when a cache already exists and they go
                        // unused.
                        val cacheDir = component.cacheDirProvider.get() as File
                        val cacheEvictor = component.cacheEvictorProvider.get() as LeastRecentlyUsedCacheEvictor
                        val databaseProvider = component.databaseProviderProvider.get() as DatabaseProvider
                        // lazily created, shared cache instance
                        val cached = PlayerCache.instance
                        // Double-checked locking: the fast path reads the instance without taking
                        // the lock.
                        if (cached == null) {
                            synchronized(PlayerCache.Companion) {
                                // The check is repeated inside the lock, so two threads that both
                                // passed the first check still create only one SimpleCache. Media3
                                // throws if a second SimpleCache opens the same folder.
                                var instance = PlayerCache.instance
                                if (instance == null) {
                                    instance = PlayerCache(SimpleCache(cacheDir, cacheEvictor, databaseProvider))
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
                        // Only the path is formed here; the directory itself is not created by
                        // this branch.
                        File(cacheDir, "exoplayer")
                    }
                    13 -> {
                        val context = component.applicationContextModule.applicationContext
                        val cacheDir = component.cacheDirProvider.get() as File
                        val available = CacheSizeCalculator(cacheDir).availableBytes(context)
                        val half = available / 2
                        // The result is the half of available space, clamped to 5,000,000 to
                        // 150,000,000 bytes, but never more than 90% of available space. Example:
                        // 1,000,000,000 available gives half 500,000,000, clamped to 150,000,000,
                        // and cap 900,000,000, so the result is 150,000,000.
                        var maxBytes = (available * 0.9).toLong()
                        val clamped = half.coerceIn(5000000L, 150000000L)
                        // Small space case: 4,000,000 available gives half 2,000,000, raised to
                        // 5,000,000. That exceeds the cap of 3,600,000, so maxBytes stays
                        // 3,600,000. With 0 available the result is 0.
                        if (clamped <= maxBytes) {
                            maxBytes = clamped
                        }
                        // Printed to standard output, not through a logger.
                        println("maxBytes: $maxBytes")
                        LeastRecentlyUsedCacheEvictor(maxBytes)
                    }
                    14 -> {
                        // Calling applicationContext again keeps the provider on the app-wide
                        // context instead of a shorter-lived one.
                        val applicationContext = component.applicationContextModule.applicationContext.applicationContext
                        // Its database file is "exoplayer_internal.db", version 1.
                        StandaloneDatabaseProvider(applicationContext)
                    }
                    15 -> {
                        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
                        // The token is read only when this branch runs, so the factory keeps
                        // sending that value until get() is called again.
                        val headers = mapOf("X-Auth-Token" to AppConfig.authToken)
                        // Replaces the default request properties; any earlier headers are
                        // dropped.
                        httpDataSourceFactory.setDefaultRequestProperties(headers)
                        httpDataSourceFactory
                    }
                    16 -> {
                        val cache = component.cacheProvider.get() as Cache
                        val httpDataSourceFactory = component.httpDataSourceFactoryProvider.get() as DefaultHttpDataSource.Factory
                        CacheDataSource.Factory().also {
                            it.setCache(cache)
                            // Unlike id 10, the default cache write sink is left in place, so data
                            // read from upstream is also written into the cache.
                            it.setUpstreamDataSourceFactory(httpDataSourceFactory)
                        }
                    }
                    17 -> {
                        val context = component.applicationContextModule.applicationContext
                        // prefs is shared across PrefsStore
                        // instances and reassigned on each creation.
                        PrefsStore().also { PrefsStore.prefs = context.getSharedPreferences("TORLAREL_PREF", Context.MODE_PRIVATE) }
                    }
                    else -> throw AssertionError(id)
                }
            }
            // Group 1, the view models, is built by ViewModelFactory.
            else -> throw AssertionError(group)
        }
    }
}
