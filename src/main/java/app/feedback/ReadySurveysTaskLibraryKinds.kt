// Library-internal kinds and members of the merged class ReadySurveysTask, moved out of ReadySurveysTask.kt verbatim, in their
// original order: these bodies name only SDK, CameraX, Play services and other library internals that the
// served libraries run themselves; the tree builds their kinds only in SDK internals that stay out of the
// build. Kept out of the build (excluded-sources.txt); the migration steps (migrate, first-commit lines
// 65-88) stay in ReadySurveysTask.kt, where DatabaseMigrations runs them.
package app.feedback

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.apm.components.ProbeComponent
import app.apm.core.AttributeFilter
import app.apm.core.ServiceCache
import app.apm.data.DataHandler
import app.apm.data.SpansDataHandler
import app.apm.entry.HandlerEntry
import app.apm.fragments.ApmFragmentSpansMigration
import app.apm.logprovider.LoggerProvider
import app.apm.probe.ProbeFactory
import app.apm.repository.SpansRepository
import app.components.ComponentLookup
import app.config.PrefsHolder
import app.core4.PipelineHolder
import app.core7.CrashConfig
import app.core7.DiagnosticsLogger
import app.core7.KeyClassifier
import app.countryinfo.CountryInfo
import app.database.DatabaseConnector
import activityresult.CommonUtils
import app.dispatch9.ExecutorSupplier
import app.dynamic.ModuleSelectionPolicy
import app.dynamic.ModuleVersions
import app.executor.Executors
import app.executor.MessageHandler
import app.log.Logger
import app.media.ButtonClickListener3
import app.media.ColorConstants
import app.media.GameViewModel
import app.media.SchemaEntry
import app.menu.CountdownTimerTick
import app.menu.MenuModel
import app.modules.ModuleSelection
import app.network.RequestCallback
import app.probe.ServiceLocator
import app.registry.IBGLogger
import app.surveyparse.SurveyCursorParser
import app.surveysettings.SurveySettings
import app.surveystate.SurveyState
import app.task2.Producer
import com.instabug.library.util.TimeUtils
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

/**
 * The type given at construction picks which arm several methods take: get handles 8 and 13, build
 * handles 3, and onSuccess and onResponse handle 6. Every other value goes to each method's else
 * arm, so one instance answers to all the implemented interfaces but behaves by its type.
 */
class ReadySurveysTask(@JvmField val type: Int) : MigrationStep, Producer, ExecutorSupplier,
    CountdownTimerTick, RequestCallback, ColorConstants, MessageHandler, ModuleSelectionPolicy {

    /**
     * The SessionBridge argument is not read, and the instance always gets type 10. So get returns
     * the data handler, build returns a ProbeComponent, onSuccess logs a country-info error and
     * onResponse parses country info.
     */
    constructor(h: SessionBridge) : this(10) {

    }


    /**
     * Returns a new map and leaves the input untouched. A null input gives an empty map. An entry
     * is kept only when KeyClassifier.classify(key) is not 1 and AttributeFilter.isAllowed accepts
     * it. A non-String key or value makes the casts throw ClassCastException.
     */
    fun filterAttributes(o: Any?): Any {
        val attributes = o as HashMap<*, *>?
        val filtered = HashMap<String, String>()
        if (attributes != null) {
            for ((key, value) in attributes) {
                if (KeyClassifier.classify(key as String) != 1 && AttributeFilter.isAllowed(key as String, value as String)) {
                    filtered[key as String] = value as String
                }
            }
        }
        return filtered
    }

    /**
     * For type 8 it returns a two-element array of HandlerEntry values, either of which may be
     * null. For type 13 it returns the APM settings, and for any other type a DataHandler or null.
     */
    fun get(): Any? {
        when (type) {
            8 -> {
                val spansHandler = ServiceLocator.getSpansHandler()
                val handlerEntry = if (spansHandler != null) HandlerEntry(spansHandler, 1) else null
                // Double-checked lazy creation. The cache is read without the lock, then read
                // again under the ServiceLocator class lock, so two threads cannot both build a
                // repository. A repository is cached only when storage exists, so a missing
                // storage leaves the cache empty and a later call tries again.
                var repository: SpansRepository? = ServiceCache.spansRepository
                if (repository == null) {
                    synchronized(ServiceLocator::class.java) {
                        repository = ServiceCache.spansRepository
                        if (repository == null) {
                            val storage = ServiceLocator.getSpansStorage()
                            val created: SpansRepository? = if (storage != null) {
                                val configurationProvider = ServiceLocator.getApmConfigurationProvider()
                                val logger = LoggerProvider.getLogger()
                                SpansRepository(configurationProvider, logger, storage)
                            } else {
                                null
                            }
                            if (created != null) {
                                ServiceCache.spansRepository = created
                            }
                            repository = created
                        }
                    }
                }
                val resolved = repository
                // Index 0 holds the spans handler tagged 1 and index 1 holds the repository tagged
                // 2. Callers rely on these positions, not on the array length.
                return arrayOf(handlerEntry, if (resolved != null) HandlerEntry(resolved, 2) else null)
            }

            13 -> {
                // Reads the settings under the same class lock that guards the lazy caches in the
                // other arms.
                synchronized(ServiceLocator::class.java) {
                    return ServiceLocator.getApmSettings()
                }
            }

            else -> {
                // The handler is held only through a WeakReference, so after it is collected the
                // next call builds a new one. Building needs both a data source and a cache. If
                // either is null, null is returned and nothing is cached.
                var dataHandler: Any? = ServiceCache.dataHandlerReference?.get()
                if (dataHandler == null) {
                    synchronized(ServiceLocator::class.java) {
                        dataHandler = ServiceCache.dataHandlerReference?.get()
                        if (dataHandler == null) {
                            val dataSource = ServiceCache.getSpansDataSource()
                            var handler: SpansDataHandler? = null
                            if (dataSource != null) {
                                val cache = ServiceCache.getSpansCache()
                                if (cache != null) {
                                    handler = SpansDataHandler(dataSource, cache, 1)
                                }
                            }
                            if (handler != null) {
                                ServiceCache.dataHandlerReference = WeakReference(handler)
                            }
                            dataHandler = handler
                        }
                    }
                }
                return dataHandler as DataHandler?
            }
        }
    }

    /**
     * Queries surveys_table for rows whose surveyState equals the READY_TO_SEND string and parses
     * each row into a survey. Any exception is logged and turns into an empty list, so the result
     * is never null.
     */
    override fun run(): Any {
        val db = DatabaseConnector.getInstance().getDatabase()
        var surveysCursor: Cursor? = null
        var surveys: MutableList<Any?>
        try {
            surveysCursor = db.query(
                "surveys_table", null,
                "surveyState=? ",
                arrayOf(SurveyState.READY_TO_SEND.toString()),
                null
            )
            surveys = if (surveysCursor != null) {
                // When moveToFirst returns false there are no matching rows, and the result is an
                // empty list.
                if (!surveysCursor.moveToFirst() && !surveysCursor.isClosed) {
                    surveysCursor.close()
                    ArrayList()
                } else {
                    val ready = ArrayList<Any?>()
                    // Uses do-while because moveToFirst has already placed the cursor on the first
                    // row. A while loop would skip that row.
                    do {
                        ready.add(SurveyCursorParser.fromCursor(surveysCursor))
                    } while (surveysCursor.moveToNext())
                    Logger.d("IBG-Surveys", "${ready.size} surveys are ready to be sent")
                    ready
                }
            } else {
                ArrayList()
            }
        } catch (e: Exception) {
            IBGLogger.e(" retrieve ready to be send surveys failed: ${e.message}", "IBG-Surveys", e)
            surveys = ArrayList()
        } finally {
            // Runs on every path, including after an exception, so the cursor is closed even when
            // parsing fails partway.
            surveysCursor?.close()
            // Waits for any holder of the database wrapper's lock before returning
            synchronized(db) {}
        }
        return surveys
    }

    override fun onEvent(protocol: ButtonClickListener3?) {
    }

    /**
     * A null message is ignored, and an unknown key leaves pendingTasks unchanged.
     */
    override fun notifyAll(message: String?) {
        if (message != null) {
            Executors.pendingTasks.remove(message)
        }
    }

    override fun schema(trackId: Int, trackType: Int): SchemaEntry {
        return GameViewModel()
    }

    override fun notSupported() {
    }

    /**
     * If the local version is non-zero, selection becomes -1 and the remote version is never
     * queried. Otherwise a non-zero remote version sets selection to 1. When both are zero,
     * selection is left as ModuleSelection(6) set it. For example, local 0 and remote 4 give
     * selection 1.
     */
    override fun checkAvailability(context: Context, packageName: String, callback: ModuleVersions): ModuleSelection {
        val result = ModuleSelection(6)
        result.localVersion = callback.getLocalVersion(context, packageName)
        if (result.localVersion != 0) {
            result.selection = -1
            return result
        }
        result.remoteVersion = callback.getRemoteVersion(context, packageName, true)
        if (result.remoteVersion != 0) {
            result.selection = 1
        }

        return result
    }

    override fun build(container: ComponentLookup): Any {
        when (type) {
            3 -> {
                // The lookup's result is not used. The cast still requires the container to return
                // a ProbeFactory, or it throws ClassCastException.
                container.get(ProbeFactory::class.java) as ProbeFactory
                return ApmFragmentSpansMigration(0)
            }

            else -> {
                val probeFactory = container.get(ProbeFactory::class.java) as ProbeFactory
                return ProbeComponent(probeFactory)
            }
        }
    }

    override fun onUpdate(item: MenuModel?, hasColor: Boolean) {
    }

    override fun accept(menu: MenuModel?): Boolean {
        return false
    }

    /**
     * The argument is a throwable even though the method is named onSuccess. Type 6 only turns the
     * crash config off. Other types log the throwable, which may be null after the cast.
     */
    override fun onSuccess(throwable: Any?) {
        when (type) {
            6 -> {
                CrashConfig.setEnabled(false)
            }

            else -> {
                DiagnosticsLogger.logError(
                    "IBG-Surveys",
                    StringBuilder("Can't resolve country info due to: "),
                    throwable as Throwable?
                )
            }
        }

    }

    override fun onResponse(response: Any?) {
        when (type) {
            6 -> {
                // A null or non-Boolean response makes this cast throw.
                CrashConfig.setEnabled(response as Boolean)
            }

            else -> {
                val jsonObject = response as JSONObject?
                if (jsonObject != null) {
                    Logger.d("IBG-Surveys", "resolveCountryCode succeed")
                    // After parsing, the info is passed to d_2.c. Then the fetch time is written
                    // under one key into two separate preference stores.
                    val latestCountryInfo = CountryInfo()
                    try {
                        latestCountryInfo.fromJson(jsonObject.toString())

                        com.instabug.survey.d_2.c(latestCountryInfo)
                        val currentTime = TimeUtils.currentTimeMillis()
                        SurveySettings.state
                        // Each store's write is skipped when that store or its editor is null.
                        // apply() saves asynchronously, so the value may not be on disk when this
                        // method returns.
                        if (PrefsHolder.forSurvey() != null) {
                            val settingsEditor = PrefsHolder.forSurvey()!!.editor
                            if (settingsEditor != null) {
                                settingsEditor.putLong("survey_resolve_country_code_last_fetch", currentTime)
                                settingsEditor.apply()
                            }
                        }

                        // The clock is read again, so this timestamp can be a few milliseconds
                        // later than the one stored above.
                        val now = TimeUtils.currentTimeMillis()
                        if (PipelineHolder.getAnnouncements() != null) {
                            val mPrefsEditor = PipelineHolder.getAnnouncements()!!.editor as SharedPreferences.Editor?
                            if (mPrefsEditor != null) {
                                mPrefsEditor.putLong("survey_resolve_country_code_last_fetch", now)
                                mPrefsEditor.apply()
                            }
                        }

                    } catch (e: JSONException) {
                        // A JSONException thrown by fromJson skips both timestamp writes, so the
                        // stored last-fetch time stays unchanged after a bad response.
                        e.printStackTrace()
                        Logger.e("IBG-Surveys", "Can't resolve country info due to: ${e.message}")
                    }
                } else {
                    Logger.e("IBG-Surveys", "resolveCountryCode succeed: but response is null")
                }
            }
        }
    }
}
