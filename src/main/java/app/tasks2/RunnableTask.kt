/*
 * Runs one of five background actions, chosen by kind, as a Runnable that returns nothing. Six
 * untyped slots carry each action's inputs, and every branch casts the slots it uses back to
 * concrete types, so a task built with the wrong objects throws ClassCastException when run. The
 * typed secondary constructors fix kind at 0, 1 or 4 and map their parameters into the slots in a
 * fixed order; other kinds go through the general constructor that takes an explicit kind. Results
 * are delivered through callbacks or side effects rather than returned.
 */
package app.tasks2

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Trace
import android.widget.EditText
import androidx.compose.runtime.snapshots.MutableSnapshot
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.resolveDefaults
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import bugreport.BugReportState
import app.cache.CacheHolder
import app.cache.CacheTask
import com.instabug.featuresrequest.ui.custom.FeatureRequestCard
import com.instabug.library.networkv2.RequestResponse
import com.instabug.library.util.TimeUtils
import app.di2.ServiceLocator
import app.dispatch7.Dispatcher
import features.FeatureFactory
import observable.ListCallback
import paragraph.TextMeasureRequest
import app.callbacks.ValueProvider
import app.registry.IBGLogger
import report.ReportBuilder
import report.ReportMapper
import app.core7.ResultUtils
import app.support2.RectUtil
import app.finder.ViewDescriber
import java.io.Serializable
import java.util.concurrent.Future

/**
 * The primary constructor is private so that every task enters through a constructor that either
 * states its kind or implies it.
 */
class RunnableTask private constructor(
    val target: Any?,
    val label: Serializable?,
    val data: Any?,
    val extra: Any?,
    val handler: Any?,
    val kind: Int,
) : Runnable {

    constructor(
        target: Any?,
        label: Serializable?,
        data: Any?,
        extra: Any?,
        handler: Function1<*, *>?,
        kind: Int,
    ) : this(target, label, data, extra, handler as Any?, kind)

    constructor(
        b: LoyaltyPresenterFactory,
        c1: String,
        d: String,
        f: ResultCallback,
        e: String,
    ) : this(
        target = b,
        label = c1,
        data = d,
        extra = e,
        handler = f as Any?,
        kind = 0
    )

    constructor(
        b: LoyaltyPresenterFactory,
        e: Future<*>,
        f: ViewDescriber,
        c1: String,
        d: String,
    ) : this(
        target = b,
        label = c1,
        data = d,
        extra = e,
        handler = f as Any?,
        kind = 1
    )

    /**
     * Kind 4 has no branch of its own and is handled by the final else branch, which does text
     * measurement; the text goes into label and the layout direction into data.
     */
    constructor(
        b: TextStyle,
        d: LayoutDirection,
        c1: String,
        e: Density,
        f: FontFamily.Resolver,
    ) : this(
        target = b,
        label = c1,
        data = d,
        extra = e,
        handler = f as Any?,
        kind = 4
    )

    override fun run() {
        when(kind) {
            // Decodes the image file from the storage directory and passes it to the presenter. If
            // BitmapFactory cannot decode the file it returns null, and present receives that null
            // bitmap.
            0 -> {
                val thiz = target as LoyaltyPresenterFactory
                val fileName: String = label as String
                val referenceId: String = data as String
                val presentationHandler: ResultCallback = handler as ResultCallback
                val language2 = extra as String
                val bitmap = BitmapFactory.decodeFile(ServiceLocator.getConfigurationManager().getStorageDirectory().toString() + "/" + fileName)
                thiz.present(referenceId, bitmap, presentationHandler, language2, null)
            }
            // Adds a visual user step unless the presenter status is 7 or 8. This thread blocks on
            // the Future until its view model is available, and a null view model adds nothing.
            1 -> {
                val presentationFactory = target as LoyaltyPresenterFactory
                val userPreferences = extra as Future<*>
                val elementInfo = handler as ViewDescriber
                val containerFigmaNode = label as String
                val containerName = data as String
                try {
                    if (presentationFactory.status != 7 && presentationFactory.status != 8) {
                        (userPreferences.get() as GameViewModel?)?.let { _gameViewModel ->
                            val view = elementInfo.viewRef.get() ?: throw IllegalArgumentException("Origin View is null")
                            // A focusable EditText as the origin view makes the task return
                            // without recording a step.
                            if (view is EditText) {
                                val focusView = elementInfo.viewRef.get() ?: throw IllegalArgumentException("Origin View is null")
                                if (focusView.isFocusable) {
                                    return
                                }
                            }
                            presentationFactory.addVus(
                                _gameViewModel.viewPresenter,
                                containerFigmaNode,
                                containerName,
                                _gameViewModel.primaryData,
                                _gameViewModel.secondaryData,
                            )
                        }
                    }
                } catch (e: Throwable) {
                    IBGLogger.error("Something Went Wrong While Adding VUS ", "IBG-Core", e)
                }
            }
            // Handles a successful early-crash report: a CacheTask of mode 0 for the file name is
            // handed to the dispatcher, the last upload time is reset to 0, the success time is
            // stamped, and the optional listener receives the response.
            2 -> {
                val thiz = target as FeatureRequestCard
                val fName = label as String
                val response = data as RequestResponse?
                val executor = extra as Dispatcher
                val listener = handler as ((RequestResponse?) -> Unit)?
                executor.execute(CacheTask(thiz.cacheHolder as CacheHolder, fName, 0))

                val featureFactory = thiz.featureFactory as FeatureFactory
                featureFactory.setLastUploadTime(0)
                ResultUtils.logWarn("reporting EarlyCrash request Succeeded, Response code: ${response?.responseCode}")
                featureFactory.setLastSuccessTime(TimeUtils.currentTimeMillis())
                listener?.invoke(response)
            }
            // Gathers report builders from the value providers and passes the mapped items to the
            // listener, doing nothing at all while state.collecting is true.
            3 -> {
                val state = target as BugReportState
                val callbacks = label as ArrayList<ValueProvider>
                val bb = data as ReportBuilder
                val activity = extra as Activity
                val listener = handler as ListCallback
                if (!state.collecting) {
                    val items = ArrayList<Any?>()
                    for (callback in callbacks) {
                        // A provider whose value is not a ReportBuilder, or that throws, yields
                        // null, and that null is still appended to bb.items so its position is
                        // kept.
                        val report = try {
                            callback.value as ReportBuilder
                        } catch (_: Exception) {
                            null
                        }
                        bb.items.add(report)
                        // Items are mapped only when the activity is not in multi-window mode; in
                        // that mode the listener receives an empty list while bb.items still
                        // fills.
                        if (!RectUtil.isInMultiWindow(activity)) {
                            items.addAll(ReportMapper.toItems(report))
                        }
                    }

                    listener.invoke(items)
                }
            }
            else -> {
                val style              = target       as TextStyle
                val layoutDirection    = data         as LayoutDirection
                val text               = label        as String
                val density            = extra        as Density
                val fontFamilyResolver = handler      as FontFamily.Resolver

                Trace.beginSection("BackgroundTextMeasurement")
                try {
                    val snapshot = (Snapshot.current as? MutableSnapshot)?.takeNestedMutableSnapshot(null, null)
                        ?: error("Cannot create a mutable snapshot of an read-only snapshot")

                    try {
                        snapshot.enter {
                            val resolved = resolveDefaults(style, layoutDirection)
                            TextMeasureRequest(text, resolved, emptyList(), emptyList(), fontFamilyResolver, density)
                                .measure()
                        }
                    } catch (e: Throwable) {
                        // If measurement throws, the nested snapshot is disposed before rethrowing
                        // so it is not left open.
                        snapshot.dispose()
                        throw e
                    }
                    try {
                        // apply() can fail on conflicting writes, and check() turns that failure
                        // into an exception; disposal runs either way.
                        snapshot.apply().check()
                    } finally {
                        snapshot.dispose()
                    }
                }
                finally {
                    // The trace section is closed on every path, including the error thrown for a
                    // read-only snapshot.
                    Trace.endSection()
                }
            }
        }
    }

}
