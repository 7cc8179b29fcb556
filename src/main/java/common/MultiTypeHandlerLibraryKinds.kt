// Library-internal kinds of the merged class MultiTypeHandler, moved out of MultiTypeHandler.kt verbatim, in their
// original order: these bodies name only library or SDK internals that the served libraries run
// themselves, and no caller in the tree constructs their kinds. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package common

import feature.request.comment.AddCommentFragment
import android.app.ActivityManager
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import anr.AnrReport
import dravinor.AnrConfigurationProviderImpl
import attachments.BugAttachment
import attachments.CrashAttachmentType
import attachments.DeviceState
import callbacks.PresenterCallback
import camera.CaptureSession
import com.google.android.gms.internal.measurement.j5_2
import com.instabug.featuresrequest.R
import com.instabug.featuresrequest.ui.custom.r_2
import comment.Comment
import connection.ExchangeFinder
import connection.RealConnection
import connection.RealRoutePlanner
import connection.RoutePlanner
import dialog.ProgressDialog
import app.config4.ButtonPriority
import app.config4.DialogResultListener
import encoding.JsonEncoderConfig
import encoding.JsonObjectWriter
import exitinfo.ExitInfo
import exitinfo.ExitInfoExtractor
import exitinfo.ExitInfoSource
import featuresettings.FeatureRequestSettings
import app.callback.ResultCallback
import guards.FieldChecks
import app.support2.ScrollMath
import helpers.Validator
import app.credentials.DataHolder
import invocation.FloatingButtonEdge
import invocationsettings.InvocationSettings
import invoker.InvocationManager
import invoker.InvocationSettingsHolder
import app.storage.files.JsonConvertible
import loader.ContextLoader
import loader.Loader
import loader.LoaderFactory
import loader.LoaderRegistry
import logging.SdkLogger
import measurement.MeasurementService
import measurement.SessionController
import menu.MenuBuilder
import menu.MenuCallback
import modules.ContextModule
import navigation.BottomNavigationBar
import network.ComponentCall
import app.types.ComponentListener
import app.types.ComponentResult
import parsing.AnrTraceParser
import playlog.PlayLogger
import popup.PopupPositionProvider
import prefs.Settings
import app.config.ValueProvider
import quirks.DeviceQuirks
import remote.RemoteCallbackProxy
import reporting.CoreFeatures
import reporting.ReportHelper
import sdk.ReportField
import sdk.SdkCore
import service.CommentsService
import settings.SettingsManager
import taskapi.CancelListener
import app.task2.ThrowingRunnable
import theme.ThemeSettings
import ui.PopupDialogFragment
import unit.IntOffset
import unit.IntRect
import unit.LayoutDirection
import update.UpdateListenerRegistry
import userprefs.UserPreferences
import app.core7.ResultUtils
import util.StateChecks
import util.StateSnapshots
import java.io.IOException
import java.io.InputStream
import java.io.StringWriter

// MultiTypeHandler.kt, first-commit lines 123-124:
            14 -> DataHolder(15)
            25 -> DeviceQuirks.quirks.get(ExtraCroppingQuirk::class.java)

// MultiTypeHandler.kt, first-commit lines 137-168:

        @JvmStatic
        fun buildAnrReport(exitInfo: ExitInfo, context: Context): AnrReport? {
            // With no trace stream there is nothing to parse, so no report is built.
            val stream = exitInfo.traceStream.invoke() as InputStream? ?: return null
            ResultUtils.debug("ANRs-V2 -> found Anr $exitInfo and added for sync ")
            val state = DeviceState.create(context)
            Validator.validate(state)
            val logs = StateSnapshots.capture()
            val description = exitInfo.description
            // The same message is the fallback description when the exit info has none.
            val threads = AnrTraceParser.parse(stream, "ANRError: Application Not Responding for at least 5000 ms.")
            val report = AnrReport(
                System.currentTimeMillis().toString(),
                threads.first.toString(),
                threads.second.toString(),
                description ?: "ANRError: Application Not Responding for at least 5000 ms.",
                state,
                logs
            )
            // The state file is rewritten with foreground status before it is attached, so the
            // attached file carries that status.
            val reportState = report.state
            if (reportState != null) {
                reportState.appStatus = "foreground"
                ReportHelper.updateStateFile(context, reportState, report.getSavingDirectory(context))
            }
            ReportHelper.attachStateFile(context, report)
            report.version = "v2"
            report.isV2 = true
            report.reportState = 1
            return report

// MultiTypeHandler.kt, first-commit lines 171-183:
        @JvmStatic
        fun getInstance(): MultiTypeHandler? {
            // Stays null while SdkCore has no context; a later call then creates the instance.
            if (instance == null && SdkCore.getContext() != null) {
                val handler = MultiTypeHandler()
                handler.target = Settings.getInstance()
                instance = handler
            }
            return instance
        }
    }

    override fun onResult(call: ComponentCall, response: ComponentResult) {

// MultiTypeHandler.kt, first-commit lines 198-384:
    override fun find(): RealConnection {
        val planner = target as RealRoutePlanner
        var firstException: IOException? = null
        while (!planner.call.isCanceled()) {
            try {
                val plan = planner.plan()
                // A ready plan skips connecting and goes straight to handleSuccess.
                if (!plan.isReady()) {
                    var result = plan.connectTcp()
                    // TLS is attempted only when TCP neither failed nor asked for another plan.
                    if (result.nextPlan == null && result.throwable == null) {
                        result = plan.connectTlsEtc()
                    }
                    val nextPlan = result.nextPlan
                    val failure = result.throwable
                    if (failure != null) {
                        throw failure
                    }
                    if (nextPlan != null) {
                        // The follow-up plan goes to the front so it is the next one tried.
                        planner.deferredPlans.addFirst(nextPlan)
                        continue
                    }
                }
                return plan.handleSuccess()
            } catch (e: IOException) {
                // The first IOException is the one thrown, with later ones attached as suppressed.
                // It is thrown only once the planner has no more routes to try.
                if (firstException == null) {
                    firstException = e
                } else {
                    firstException.addSuppressed(e)
                }
                if (!planner.hasNext(null)) {
                    throw firstException
                }
            }
        }
        // Cancellation wins even after earlier failures, whose exceptions are dropped.
        throw IOException("Canceled")
    }

    override val routePlanner: RoutePlanner
        get() = target as RealRoutePlanner

    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: Long,
        layoutDirection: LayoutDirection,
        popupContentSize: Long
    ): Long {
        // Example: anchor left 100 and an offset x of 20 align from 120. Only the horizontal axis
        // uses the layout direction; the vertical axis always passes true.
        val offset = ((target as Function0<*>).invoke() as IntOffset).packedValue
        // Both coordinates are packed into one long: x in the high 32 bits, y in the low 32 bits
        return (ScrollMath.align(
            anchorBounds.left + (offset shr 32).toInt(),
            (popupContentSize shr 32).toInt(),
            (windowSize shr 32).toInt(),
            layoutDirection == LayoutDirection.Ltr
        ).toLong() shl 32) or (ScrollMath.align(
            anchorBounds.top + (offset and 0xffffffffL).toInt(),
            (popupContentSize and 0xffffffffL).toInt(),
            (windowSize and 0xffffffffL).toInt(),
            true
        ).toLong() and 0xffffffffL)
    }

    fun syncAnrs(source: ExitInfoSource, context: Context): List<*> {
        val config = target as AnrConfigurationProviderImpl
        // A lastMigrationTime of 0 means no earlier sync. Then all exit infos come from the
        // source, which must be an ExitInfoExtractor. Otherwise only those from the last migration
        // up to now are read.
        val isFirstSync = config.lastMigrationTime == 0L
        if (isFirstSync) {
            ResultUtils.debug("ANRs-V2 -> last migration time is ${config.lastMigrationTime}")
        }
        if (isFirstSync) {
            return (source as ExitInfoExtractor).extract(context)
        }
        return ExitInfoExtractor.extractRange(context, config.lastMigrationTime, System.currentTimeMillis()).infos
    }

    /**
     * Any missing view or context returns silently and nothing is posted.
     */
    override fun e() {
        val addCommentView = (target as AddCommentFragment).presenter.view
        if (addCommentView != null) {
            val fragment = addCommentView as AddCommentFragment
            val underline = fragment.commentUnderline
            if (fragment.context != null) {
                val commentField = fragment.commentEditText
                if (commentField != null && underline != null) {
                    // An empty comment shows the error, focuses the field, colours the underline
                    // and stops before the email check.
                    if (commentField.text != null && TextUtils.isEmpty(fragment.commentEditText.text.toString())) {
                        fragment.toggleValidationError(
                            true,
                            fragment.commentTextInputLayout,
                            underline,
                            fragment.getLocalizedString(R.string.feature_request_str_add_comment_comment_empty)
                        )
                        val inputLayout = fragment.commentTextInputLayout
                        inputLayout?.requestFocus()
                        underline.setBackgroundColor(fragment.context!!.getColor(R.color.ib_fr_add_comment_error))
                        return
                    }
                    fragment.toggleValidationError(false, fragment.commentTextInputLayout, underline, null)
                    fragment.commentUnderline = underline
                    SettingsManager.getInstance()
                    FeatureRequestSettings.refresh()
                    SettingsManager.getInstance()
                    FeatureRequestSettings.refresh()
                    if (fragment.validateEmail()) {
                        val bodyField = fragment.commentEditText
                        if (bodyField != null && fragment.nameEditText != null && fragment.emailEditText != null &&
                            bodyField.text != null && fragment.nameEditText.text != null &&
                            fragment.emailEditText.text != null
                        ) {
                            val presenter = fragment.presenter
                            val featureId = fragment.featureId
                            val body = fragment.commentEditText.text.toString()
                            val name = fragment.nameEditText.text.toString()
                            val email = fragment.emailEditText.text.toString()
                            val newComment = Comment()
                            newComment.featureId = featureId
                            // The date is stored in whole seconds: 5250 ms gives 5.
                            newComment.date = System.currentTimeMillis() / 1000L
                            newComment.commenterName = name
                            newComment.commenterEmail = email
                            newComment.body = body
                            val presenterView = presenter.view
                            if (presenterView != null) {
                                SettingsManager.getInstance()
                                FeatureRequestSettings.refresh()
                                val commentView = presenterView as AddCommentFragment
                                val nameField = commentView.nameEditText
                                // The entered name and email are saved for later forms; a missing
                                // field saves an empty string.
                                UserPreferences.setEnteredUsername(
                                    if (nameField != null && nameField.text != null) commentView.nameEditText.text.toString() else ""
                                )
                                val emailField = commentView.emailEditText
                                UserPreferences.setEnteredEmail(
                                    if (emailField != null && emailField.text != null) commentView.emailEditText.text.toString() else ""
                                )
                                // An existing dialog is reused and shown only if hidden. A new one
                                // is created only while the fragment has an activity.
                                val progressDialog = commentView.progressDialog
                                if (progressDialog != null) {
                                    if (!progressDialog.isShowing()) {
                                        progressDialog.show()
                                    }
                                } else if (commentView.activity != null) {
                                    val style = com.instabug.library.R.style.InstabugDialogStyle
                                    ThemeSettings.getInstance()
                                    val color = ThemeSettings.getDialogColor()
                                    val message = commentView.getLocalizedString(R.string.feature_request_str_adding_your_comment)
                                    val activity = commentView.activity!!
                                    val newDialog = ProgressDialog(activity, color, style, message)
                                    commentView.progressDialog = newDialog
                                    newDialog.show()
                                }
                            }
                            // Without a host, nothing is sent.
                            if (presenter.host != null) {
                                try {
                                    CommentsService.getInstance().addComment(newComment, PresenterCallback(presenter, 0))
                                    return
                                } catch (e: Exception) {
                                    SdkLogger.error(
                                        "IBG-FR",
                                        e.message ?: "something went wrong while trying to add new comment",
                                        e
                                    )
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun result(): Any {

// MultiTypeHandler.kt, first-commit lines 396-468:
    @Suppress("UNCHECKED_CAST")
    fun addAttachment(uri: Uri?, type: CrashAttachmentType, isEncrypted: Boolean) {
        // A null Uri is logged and dropped. Name and local path stay unset when the Uri lacks
        // them.
        if (uri == null) {
            SdkLogger.warn("IBG-CR", "Adding attachment with a null Uri, ignored.")
            return
        }
        val attachment = BugAttachment()
        val lastPathSegment = uri.lastPathSegment
        if (lastPathSegment != null) {
            attachment.name = lastPathSegment
        }
        val path = uri.path
        if (path != null) {
            attachment.localPath = path
        }
        attachment.type = type
        attachment.isEncrypted = isEncrypted
        (target as ArrayList<BugAttachment>).add(attachment)
    }

    fun encode(value: Any?): String {
        val writer = StringWriter()
        try {
            // A target that is not a JsonEncoderConfig throws ClassCastException, which the
            // IOException handler does not catch.
            val config = target as JsonEncoderConfig
            val encoder = JsonObjectWriter(
                writer,
                config.objectEncoders,
                config.valueEncoders,
                config.fallbackEncoder,
                config.ignoreNullValues
            )
            encoder.write(value)
            encoder.close()
            encoder.jsonWriter.flush()
        } catch (e: IOException) {
            // A failed write leaves whatever was written so far
        }
        return writer.toString()
    }

    override fun handleMenuItem(menu: MenuBuilder, item: MenuItem): Boolean {
        val listener = (target as BottomNavigationBar).selectedListener
        // Returns true only when a listener exists and rejects the item; with no listener it
        // returns false.
        return listener != null && !listener.onItemSelected(item)
    }

    override fun onError(call: ComponentCall, t: Throwable) {}

    @Suppress("UNCHECKED_CAST")
    fun setReportField(field: ReportField, value: String) {
        val holder = target as DataHolder
        FieldChecks.requireField(field)
        val values = holder.value as HashMap<ReportField, String>
        var text = value
        // A charLimit below 0 means no limit. For example, a limit of 35 with a 50-character value
        // logs the title warning and passes the value to j5_2.b. Any other limit is named
        // description in the log.
        if (field.charLimit() > -1 && text.length > field.charLimit()) {
            Log.w(
                "INSTABUG",
                StringBuilder("The max ").append(if (field.charLimit() == 35) "title" else "description")
                    .append(" length is ").append(field.charLimit()).append(". Any extra characters will be trimmed.")
                    .toString()
            )
            text = j5_2.b(field.charLimit(), text)
        }
        values[field] = text
    }

// MultiTypeHandler.kt, first-commit lines 474-540:
        if (popupDialogFragment.buttonPriority == ButtonPriority.SECONDARY) {
            popupDialogFragment.requireActivity().onBackPressedDispatcher.d()
        }
    }

    override fun onCanceled() {
        try {
            val proxy = target as RemoteCallbackProxy
            val parcel = proxy.T()
            try {
                // One-way transaction 2 reports the cancellation to the remote side
                proxy.c.transact(2, parcel, null, 1)
            } finally {
                // The parcel is recycled whether or not the transaction throws, and
                // RemoteException is swallowed.
                parcel.recycle()
            }
            return
        } catch (e: RemoteException) {
            return
        }
    }

    override fun onFailure(t: Throwable) {
        val session = target as CaptureSession
        // Surfaces are released and cleared under the session lock, so a later call finds null and
        // releases nothing twice. The callbacks run outside the lock, and the repository's lock
        // guards only the removal.
        synchronized(session.lock) {
            val surfaces = session.heldSurfaces
            if (surfaces != null) {
                for (surface in surfaces) {
                    surface.release()
                }
                session.heldSurfaces = null
            }
        }
        session.stateCallback.onSessionFinished()
        val repository = session.repository
        repository.onSessionClosed(session)
        synchronized(repository.lock) {
            repository.creatingSessions.remove(session)
        }
    }

    override fun onSuccess(result: Void?) {}

    fun checkForegroundSession() {
        val controller = target as SessionController
        controller.checkOnWorkerThread()
        val service = controller.service as MeasurementService
        val prefs = service.prefs
        MeasurementService.ensureInitialized(prefs)
        // Only an expired session is marked for a new start. It starts at once only when the
        // process importance is 100, which is foreground. Otherwise the flag stays set for
        // updateSession.
        if (prefs.isSessionExpired(System.currentTimeMillis())) {
            val currentPrefs = service.prefs
            MeasurementService.ensureInitialized(currentPrefs)
            currentPrefs.startNewSession.set(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            if (info.importance == 100) {
                val logger = service.logger
                MeasurementService.ensureLoggerInitialized(logger)
                logger.debugChannel.log("Detected application was in foreground")
                startSession(System.currentTimeMillis())

// MultiTypeHandler.kt, first-commit lines 544-636:

    override fun createDirectoryProvider(registry: LoaderRegistry): Loader {
        return ContextLoader(target as Context, 0)
    }

    fun updateSession(timeMillis: Long) {
        val controller = target as SessionController
        controller.checkOnWorkerThread()
        controller.ensureReady()
        val service = controller.service as MeasurementService
        val prefs = service.prefs
        MeasurementService.ensureInitialized(prefs)
        // Expiry is checked before lastActivityTime is overwritten with timeMillis.
        if (prefs.isSessionExpired(timeMillis)) {
            MeasurementService.ensureInitialized(prefs)
            prefs.startNewSession.set(true)
            service.getSessionHandler().resetSession()
        }
        MeasurementService.ensureInitialized(prefs)
        prefs.lastActivityTime.set(timeMillis)
        // A start left pending by an earlier call also runs here.
        if (prefs.startNewSession.get()) {
            startSession(timeMillis)
        }
    }

    override fun run() {
        val edge = target as FloatingButtonEdge
        CoreFeatures.getInstance()
        // The edge is applied only when core features are enabled and the SDK is built. The holder
        // is refreshed unless StateChecks reports disabled.
        if (CoreFeatures.isEnabled()) {
            SdkLogger.debug("IBG-BR", "Setting FloatingButtonEdge to: $edge")
            val settingsHolder = InvocationManager.getInstance().settingsHolder
            if (SdkCore.isBuilt()) {
                (settingsHolder.settings as InvocationSettings).floatingButtonEdge = edge
                if (!StateChecks.isDisabled()) {
                    InvocationSettingsHolder.refresh()
                }
            }
        }
    }

    fun startSession(timeMillis: Long) {
        val controller = target as SessionController
        controller.checkOnWorkerThread()
        val service = controller.service as MeasurementService
        // A disabled service does nothing and leaves startNewSession as it was.
        if (service.isEnabled()) {
            val prefs = service.prefs
            MeasurementService.ensureInitialized(prefs)
            prefs.lastActivityTime.set(timeMillis)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val logger = service.logger
            MeasurementService.ensureLoggerInitialized(logger)
            logger.debugChannel.logValue(elapsedRealtime, "Session started, time")
            // The session id is timeMillis in seconds: 7999 ms gives 7.
            val sessionId = timeMillis / 1000L
            val eventLogger = service.eventLogger
            MeasurementService.ensureComponentInitialized(eventLogger)
            // The _sid user property is set and the flag cleared before the _s event is logged
            // with the same id.
            eventLogger.setUserProperty(timeMillis, sessionId, "auto", "_sid")
            MeasurementService.ensureInitialized(prefs)
            prefs.sessionId.set(sessionId)
            prefs.startNewSession.set(false)
            val params = Bundle()
            params.putLong("_sid", sessionId)
            MeasurementService.ensureComponentInitialized(eventLogger)
            eventLogger.logEvent(timeMillis, params, "auto", "_s")
            val reason = prefs.firstOpenReason.get()
            // The _ssr event is logged only when a first-open reason is stored.
            if (!TextUtils.isEmpty(reason)) {
                val reasonParams = Bundle()
                reasonParams.putString("_ffr", reason)
                MeasurementService.ensureComponentInitialized(eventLogger)
                eventLogger.logEvent(timeMillis, reasonParams, "auto", "_ssr")
            }
        }
    }

    override fun onMenuModeChange(menu: MenuBuilder) {}

    override fun get(): Any {
        // Each call builds a new registry from the context held in the module.
        val context = ((target as ContextModule).holder as DataHolder).value as Context
        return UpdateListenerRegistry(
            PlayLogger("AppUpdateListenerRegistry"),
            IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS"),
            context
        )
    }
}
