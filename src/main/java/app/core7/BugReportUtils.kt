/*
 * Supports bug reporting in three ways. It handles deep links by initializing the reporting
 * manager and recording the link path on the current report. It restarts view inspection for the
 * current activity. It builds category trees from remote JSON kept in preferences. buildCategories
 * and buildCategory call each other recursively, and each level numbers its items by position.
 */
package app.core7

import android.content.Context
import android.net.Uri
import bugsettings.BugSettings
import bugsettings.BugSettingsStore
import categories.ReportCategory
import com.instabug.bug.BugPlugin
import com.instabug.bug.BugReportingManager
import com.instabug.library.core.plugin.PluginRegistry
import com.instabug.library.core.plugin.ReportCategoryItem
import core.ActivityTracker
import helpers.ActivityState
import inspection.ViewInspectionHolder
import inspector.ViewInspector
import org.json.JSONArray
import org.json.JSONException
import runnables.ContextTask
import settings.SettingsManager
import threading.ExecutorProvider

object BugReportUtils {
    @JvmStatic
    fun handleDeepLink(uri: Uri?) {
        val bugPlugin = PluginRegistry.getPlugin(
            BugPlugin::class.java
        ) as BugPlugin?

        if ((bugPlugin != null) && (bugPlugin.getAppContext() != null)) {
            // Initialization runs before the uri null check, so a null uri still initializes the
            // manager when the plugin and its context exist.
            BugReportingManager.getInstance().init(bugPlugin.getAppContext())
        }
        if (uri == null) {
            return
        }

        SettingsManager.getInstance()
        // The path is recorded only when deep links are enabled and a report is in progress;
        // otherwise the uri is ignored.
        val deepLinkEnabled = SettingsManager.getDeepLinkSettings().enabled

        val config = BugReportingManager.getInstance().currentReport
        if (deepLinkEnabled && config != null) {
            config.sourcePath = uri.path
        }
    }

    @JvmStatic
    fun restartViewInspection() {
        val currentActivity = ActivityTracker.instance.getCurrentActivity() ?: return
        val preConditions = BugReportingManager.getInstance().currentReport
        // Inspection is skipped with no report, when the report does not ask for view inspection,
        // or when the activity is unavailable.
        if (preConditions == null || !preConditions.shouldInspectViews || ActivityState.isUnavailable(currentActivity)) {
            return
        }
        // Holding the holder's class lock makes cancel-and-replace atomic against other calls, so
        // only one inspector is current at a time.
        synchronized(ViewInspectionHolder::class.java) {
            // Cancel the inspection that is still running before starting a new one
            val runningInspector = ViewInspectionHolder.current
            if (runningInspector != null) {
                val applicationContext: Context = currentActivity.applicationContext
                // Only a still-running inspector is flagged as cancelled and gets a background
                // cleanup task; a finished one is simply replaced.
                if (runningInspector.isRunning) {
                    logging.Logger2.debug("APP-BR", "CancelViewInspection called")
                    runningInspector.isCancelled = true
                    ExecutorProvider.runOnBackground(ContextTask(applicationContext, 5))
                }
            }
            val inspector = ViewInspector()
            inspector.isRunning = true
            // Stored before start so that a later restart can find this inspector and cancel it.
            ViewInspectionHolder.current = inspector
            inspector.start(currentActivity)
        }
    }

    fun buildCategories(
        list: List<ReportCategory>?,
        bugTypeCategory: ReportCategoryItem?,
        bugType: String
    ): ArrayList<ReportCategoryItem> {
        val bugCategories = ArrayList<ReportCategoryItem>()
        // A null list yields an empty result instead of throwing.
        val pairCount = if (list != null) list.size else 0
        for (i in 0 until pairCount) {
            // The index becomes the order, so three categories get orders 0, 1 and 2.
            bugCategories.add(buildCategory(list!![i], bugTypeCategory, bugType, i))
        }
        return bugCategories
    }

    fun buildCategory(
        remoteCategory: ReportCategory,
        parent: ReportCategoryItem?,
        bugType: String,
        order: Int
    ): ReportCategoryItem {
        val category = ReportCategoryItem()
        category.order = order
        category.description = remoteCategory.description
        category.title = remoteCategory.title
        category.isRemote = true
        // Subcategories restart their order at 0, and the recursion ends at a level whose
        // subcategory list is null or empty.
        category.subItems = buildCategories(remoteCategory.subCategories, category, bugType)
        return category
    }

    fun getRemoteCategories(bugType: String): ArrayList<ReportCategoryItem> {
        SettingsManager.getInstance()
        // A missing store or missing key gives null here, which ends in an empty list.
        val remoteCategoryJsonArray = BugSettingsStore.getInstance()?.preferences
            ?.getString("ib_remote_report_categories", null)

        val remoteCategories = try {
            remoteCategoryJsonArray?.let {
                val jsonArray = JSONArray(it)

                // Each supported bug type reads its own remote key; any other bugType gives null.
                when (bugType) {
                    "bug" -> ReportCategory.parseList(
                        jsonArray,
                        // the remote key for bug categories is report-a-problem
                        "report-a-problem"
                    )

                    "feedback" -> ReportCategory.parseList(
                        jsonArray,
                        // the remote key for feedback categories is suggest-an-improvement
                        "suggest-an-improvement"
                    )

                    "ask a question" -> ReportCategory.parseList(
                        jsonArray,
                        // the remote key for ask a questions categories is ask-a-question
                        "ask-a-question"
                    )

                    else -> null
                }?.takeIf {
                    // An empty parsed list is treated the same as a missing one.
                    it.isNotEmpty()
                }
            }
        } catch (e: JSONException) {
            logging.Logger2.errorWithCause(
                "APP-BR",
                "error while getRemoteSubReportCategories",
                e
            )
            null
        }

        if (remoteCategories == null) {
            SettingsManager.getInstance()
            BugSettings.getInstance()
        }

        // When remoteCategories is null, the result is an empty ArrayList.
        return buildCategories(remoteCategories, null, bugType)
    }

}
