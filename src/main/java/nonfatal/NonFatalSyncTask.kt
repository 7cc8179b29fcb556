/*
 * Builds the non-fatal part of a sync payload, but only while the non-fatal feature is enabled. It
 * drops stored non-fatals on the ignore list and attaches each node info whose state file loads as
 * Bounds. It deletes the occurrence rows of named infos whose state fails to load. Non-fatals left
 * with children are serialized to JSON and returned under a "non_fatals" header, with a flag
 * telling whether no body was built.
 */
package nonfatal

import android.net.Uri
import app.core4.CrashRuntime
import app.core6.AppDispatcher
import app.core7.NonFatalFilter
import app.database.QueryArg
import app.dispatch4.TaskDispatcher
import app.identity.CrashUserEmail
import app.log.Logger2
import app.network.Header
import app.services.ServiceRegistry
import app.settings.NonFatalConfig
import app.state.Bounds
import app.sync.CustomTracesSource
import app.util.toIterable
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference

class NonFatalSyncTask : CustomTracesSource {

    override fun collectNonFatals(): Pair<Header, Boolean> {
        // takeIf gives null when the feature state is missing or disabled, so the let block is
        // skipped and an empty array with flag true is returned.
        val nonFatalSyncState =
            ServiceRegistry.getNonFatalSyncState().takeIf {
                NonFatalConfig.getInstance().featureState?.isEnabled == true
            }

        var nonFatalBody: JSONArray? = null

        nonFatalSyncState?.let { syncState ->

            val store = syncState.context.store
            val nonFatals = store.getAll()

            try {

                // Uses an explicit iterator so that ignored entries can be removed from nonFatals
                // in place, before the later filtering pass.
                val iterator = nonFatals.iterator()

                while (iterator.hasNext()) {

                    val nonFatal = iterator.next()

                    // filter out non fatals which have an id present in ignore list
                    if (NonFatalFilter.isIgnored(
                            nonFatal,
                            syncState.filters.ignoreList
                        )
                    ) {

                        Logger2.info(
                            "IBG-Core",
                            "NonFatal ${nonFatal.viewRef} - ${nonFatal.resourceName} won't be synced, as it is present in ignore list"
                        )

                        iterator.remove()

                    } else {

                        // map nonFatal to state file
                        val infos = syncState.context.getNodeInfos(nonFatal.timestamp)

                        for (info in infos) {

                            var bounds: Bounds? = null
                            try {
                                val context =
                                    synchronized(ServiceRegistry::class.java) { AppDispatcher.getAppContext() }

                                val name = info.name

                                // With no context or no name, bounds stays null and the info falls
                                // through to the deletion path below.
                                if (context != null && name != null) {
                                    val loaded = Bounds()

                                    // TaskDispatcher's result is cast to String? and parsed by
                                    // Bounds.fromJson; any exception in this chain is caught,
                                    // leaving bounds null.
                                    loaded.fromJson(
                                        TaskDispatcher(Uri.parse(name), 22).execute(null) as String?
                                    )

                                    info.bounds = loaded
                                    bounds = loaded
                                }
                            } catch (e: Exception) {
                                Logger2.error(
                                    "IBG-Core",
                                    "Something went wrong while loading state for non fatal",
                                    e
                                )
                            }

                            // The parent takes the bounds of each child as it is attached, so it
                            // ends up with those of the last info that loaded.
                            if (bounds != null) {
                                nonFatal.children.add(info)
                                nonFatal.bounds = bounds
                                continue
                            }

                            // drop the occurrence whose state could not be loaded
                            val file = info.name ?: continue

                            val database = syncState.context.databaseSource
                            // If there is no helper, nothing is deleted; a failed delete is only
                            // logged, and the loop goes on to the next info.
                            database.helper?.run {
                                try {
                                    delete(
                                        "non_fatal_occurrence",
                                        "state_file = ?",
                                        ArrayList<QueryArg>().apply {
                                            add(QueryArg(file, true))
                                        }
                                    )
                                } catch (e: Exception) {
                                    Logger2.error(
                                        "IBG-Core",
                                        "Something went wrong while deleting non-fatals",
                                        e
                                    )
                                }
                            }

                        }

                    }

                }

            } catch (e: Exception) {
                // An exception here abandons the remaining non-fatals, but those already processed
                // keep their children and are still serialized.
                Logger2.error(
                    "IBG-Core",
                    "error while preparing non-fatals for sync",
                    e
                )
            }

            val array = nonFatals.toIterable()
            // Keeps only non-fatals that gained a child; ifEmpty turns an empty result into null,
            // so nonFatalBody stays null.
            val list = array?.filter { it.children.isNotEmpty() }?.ifEmpty { null }
            list?.let {

                // Taken under the class lock, so that concurrent callers cannot both create and
                // register a mapper under this key.
                val mapper = synchronized(ServiceRegistry::class.java) {
                    val mapperClass = "NonFatalMapper"

                    ServiceRegistry.get(mapperClass) ?: run {

                        val instance = ActionClickListener()

                        ServiceRegistry.registry[mapperClass] = WeakReference(instance)

                        instance

                    }

                }

                val nonFatalsJson = JSONArray()

                for (nonFatal in list) {

                    val root = JSONObject()

                    // A non-fatal with null bounds leaves root empty, and the length check below
                    // then skips it.
                    nonFatal?.bounds?.let { bound ->
                        root.put("sdk_version", bound.sdkVersion)
                        root.put("bundle_id", bound.bundleId)
                        root.put("carrier", bound.carrier)
                        root.put("density", bound.density)
                        root.put("device", bound.device)
                        root.put("screen_size", bound.screenSize)
                        root.put("locale", bound.locale)
                        root.put("os", bound.os)

                        // Negative values are omitted, so -1 writes nothing, while 0 is written.
                        if (bound.performanceClass > -1) {
                            root.put("dv_performance_class", bound.performanceClass)
                        }

                        val userAttributes = JSONObject()

                        // module name is the package segment right after "com.instabug."
                        val moduleAffectedWDS = (nonFatal.text.takeIf { it.isNullOrEmpty().not() }
                            ?.let { tag ->

                                if (tag.startsWith("com.instabug.")) {

                                    // 13 is the prefix length; a remainder of "core.ui.View" gives
                                    // "core", and a remainder "core" with no dot is kept whole.
                                    val truncatedTag = tag.substring(13)
                                    val indexOfDot = truncatedTag.indexOf('.')
                                    return@let if (indexOfDot < 0) truncatedTag else truncatedTag.substring(0, indexOfDot)

                                }

                                ""

                            } ?: "")

                        userAttributes.put(
                            "module_affected",
                            moduleAffectedWDS
                        )

                        userAttributes.put("app_version", bound.appVersion)

                        userAttributes.put("user_uuid", CrashUserEmail.userUuid)

                        userAttributes.put(
                            "application_token",
                            CrashRuntime.getInstance().config.applicationToken
                        )

                        root.put("user_attributes", userAttributes)

                        val errDetails = JSONObject()
                        val error = JSONObject()

                        error.put("name", nonFatal.viewRef)
                        // For example, viewRef "E" and path "boom" give "E:boom"; location joins
                        // text and depth with a colon in the same way.
                        error.put("exception", "${nonFatal.viewRef}:${nonFatal.path}")
                        error.put("message", nonFatal.path)
                        error.put("location", "${nonFatal.text}:${nonFatal.depth}")
                        error.put("stackTrace", nonFatal.className)

                        errDetails.put("error", error)

                        root.put("error_details", errDetails)

                        root.put("uuid", CrashRuntime.getInstance().uuid)

                        val occurrences = JSONArray()

                        // Every child becomes one entry; the device-state fields are added only
                        // when that child has bounds, otherwise the entry holds just reported_at.
                        for (i in nonFatal.children.indices) {

                            val occurrence = JSONObject()

                            val child = nonFatal.children[i]

                            occurrence.put("reported_at", child.timestamp)

                            child.bounds?.let {
                                occurrence.run {
                                    put("wifi_state", it.wifiState)
                                    put("app_status", it.appStatus)
                                    put("battery_level", it.batteryLevel)
                                    put("battery_state", it.batteryState)
                                    put("current_view", it.currentView)
                                    put("duration", it.duration)
                                    put("memory_total", it.memoryTotal)
                                    put("memory_used", it.memoryUsed)
                                    put("orientation", it.orientation)
                                    put("storage_total", it.storageTotal)
                                    put("storage_used", it.storageUsed)
                                }
                            }

                            occurrences.put(occurrence)

                        }

                        root.put("occurrences", occurrences)

                    }

                    if (root.length() == 0) continue

                    nonFatalsJson.put(root)
                }

                nonFatalBody = nonFatalsJson
            }

        }

        // The flag is true only when nonFatalBody is null; if candidates existed but every root
        // was skipped, the body is an empty array and the flag is false.
        return Header("non_fatals", nonFatalBody ?: JSONArray()) to (nonFatalBody == null)
    }
}
