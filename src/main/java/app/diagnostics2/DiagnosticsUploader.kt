/*
 * Posts request parameters from a list of parameter sources to the monitoring diagnostics
 * endpoint. Construction builds the fixed list of three sources in mappers, reusing shared
 * instances from two registries where they exist. sendDiagnostics reads each source's pair,
 * returns early when there is nothing to send, and otherwise builds a POST request carrying every
 * pair's first value. The request goes through NetworkManager.doRequestOnSameThread, and the
 * response callback receives the request's body params and the caller's SyncCallbacks.
 */
package app.diagnostics2

import app.network.ApiUrls
import app.network.RequestBuilder
import app.network.callbacks.ResponseCallback
import app.nonfatals.NonFatalsRequestParamMapper
import app.prefs3.PreferencesProvider
import app.registry.ServiceRegistry
import app.requestparams.CustomTracesSource
import app.resolver.RequestParamResolver
import app.events3.ZennoNorQuery
import app.sync.SyncCallbacks
import app.tracesregistry.TracesRepositoryRegistry
import com.instabug.library.networkv2.NetworkManager
import java.lang.ref.WeakReference
import java.util.Collections

internal class DiagnosticsUploader {

    companion object {
        @JvmStatic
        fun sendDiagnostics(list: List<CustomTracesSource>, syncCallbacks: SyncCallbacks) {
            // Each source yields a pair: first is the parameter added to the request, and second
            // is a flag used only by the early-return check below.
            val list2 = list.map { it.requestParam() }
            val list3 = list2.map { it.first }
            // The request is skipped when there are no sources or every flag is true. With flags
            // [true, false] it goes ahead, and both parameters are sent, including the flagged
            // one.
            if (list2.isEmpty() || list2.all { it.second }) {
                return
            }
            RequestBuilder().apply {
                url = android.support.v4.media.session.a_2.r(ApiUrls.monitoringUrl, "/diagnostics", StringBuilder())
                method = "POST"
                for (i in list3) {
                    addParam(i)
                }
                cacheable = false
                enabled = false
                sync = true
            }.build().apply {
                // The callback gets an unmodifiable view of bodyParams, so it can read the sent
                // parameters but cannot change them through that list.
                NetworkManager().doRequestOnSameThread(1, this, ResponseCallback(Collections.unmodifiableList(bodyParams), syncCallbacks))
            }
        }
    }

    /**
     * The three sources in a fixed order: non-fatals mapper, ZennoNorQuery, then the resolver.
     */
    @JvmField
    val mappers: List<CustomTracesSource>

    init {
        // Locking on the registry class keeps two threads from each creating and registering their
        // own mapper.
        val nonFatalsMapper = synchronized(ServiceRegistry::class.java) {
            var mapper = ServiceRegistry.getService("NonFatalsRequestParamMapper")
            if (mapper == null) {
                mapper = NonFatalsRequestParamMapper()
                // The registry holds only a WeakReference, so the strong reference in mappers is
                // what keeps this instance alive.
                ServiceRegistry.services["NonFatalsRequestParamMapper"] = WeakReference<Any>(mapper)
            }
            // Throws ClassCastException if the registry holds some other type under this key.
            mapper as NonFatalsRequestParamMapper
        }
        // Unlike the other two sources, a new ZennoNorQuery is created on every construction
        // rather than being cached.
        val zennoNorQuery = synchronized(PreferencesProvider.lock) {
            ZennoNorQuery()
        }
        val resolver = synchronized(TracesRepositoryRegistry.lock) {
            val services = TracesRepositoryRegistry.services
            // A cleared reference or an entry of another type gives null here, and a new resolver
            // then replaces the entry.
            var found = services["RequestParamResolver"]?.get() as? RequestParamResolver
            if (found == null) {
                found = RequestParamResolver()
                services["RequestParamResolver"] = WeakReference<Any>(found)
            }
            found
        }
        mappers = listOf(nonFatalsMapper, zennoNorQuery, resolver)
    }
}
