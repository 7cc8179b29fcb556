/*
 * Queues step-recording calls onto the injected executor and forwards them to a ScreenListener
 * delegate that is created lazily. Each queued lifecycle call first runs obtainDelegate, which
 * checks hasListeners and then either creates the delegate through delegateFactory or pauses,
 * resets and drops the current one. hasListeners requires both the superclass check and the
 * REPRO_STEPS availability, which comes from featuresCache, then from the stored preferences, then
 * from a default. The delegate field is volatile, and creation is synchronized on the manager so
 * that concurrent callers end up with one instance. The read methods call the delegate directly on
 * the caller's thread and turn any throwable into an empty list or null.
 */
package app.tasks2

import android.graphics.Bitmap
import android.view.View
import app.core6.AppDispatcher
import app.core6.ContentOwner
import app.di2.ServiceFactory
import app.di2.ServiceLocator
import app.executor.ExecutorBase
import app.finder.ViewDescriber
import app.logging.Logger2
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

internal class RensaFenManager(private val executor: ExecutorBase) : CaptorBase(),
    ScreenListener {

    /**
     * Builds a fresh delegate; it is invoked only inside synchronized(this) blocks on the manager.
     */
    private val delegateFactory = ServiceFactory.ExecutorFactory

    /**
     * Null means not created yet or torn down; volatile so executor tasks and caller threads read
     * the latest instance.
     */
    @Volatile
    var delegate: ScreenListener? = null

    override fun addStep(
        stepType: String,
        targetActivity: String?,
        finalTarget: ViewDescriber,
        screenshot: Future<Bitmap?>?
    ) {
        // The step arguments are wrapped and queued through execute, so nothing touches the
        // delegate on the caller's thread.
        execute(DeferredLambda(this, stepType, targetActivity, finalTarget, screenshot))
    }

    override fun attachViews(decorView: View?, contentRoot: View?) {
        // StepsContribution kind 0 obtains the delegate and calls attachViews with these two
        // views.
        execute(
            StepsContribution(this, decorView, contentRoot, 0)
        )
    }

    override fun resumeSteps() {
        // Availability is checked when the task runs, not when it is queued; if the feature is off
        // by then, the delegate is torn down and the call is dropped.
        execute {
            val configuredDelegate = obtainDelegate(this, delegate)
            configuredDelegate?.resumeSteps()
        }
    }

    override fun pauseSteps() {
        execute {
            val configuredDelegate = obtainDelegate(this, delegate)
            configuredDelegate?.pauseSteps()
        }
    }

    override fun setEnabled(isEnabled: Boolean) {
        execute {
            val configuredDelegate = obtainDelegate(this, delegate)
            configuredDelegate?.setEnabled(isEnabled)
        }
    }

    override fun addStepLog(
        stepUuid: String?,
        logMessage: String?,
        logType: String?
    ) {
        execute(TaskLambda(this, stepUuid, logMessage, logType, 0))
    }

    override fun getVisualUserSteps(): ArrayList<Any?> {
        // Runs synchronously on the caller's thread; a null delegate or any throwable yields a new
        // empty list.
        return try {
            delegate?.getVisualUserSteps() ?: ArrayList()
        } catch (th: Throwable) {
            Logger2.logException("IBG-Core", "Error while fetching VisualUserSteps", th)
            ArrayList()
        }
    }

    override fun setScreenshotUri(screenshotUri: String) {
        execute(DispatchLambda(1, this, screenshotUri))
    }

    override fun setScreenshotRef(screenshotRef: WeakReference<Bitmap?>?) {
        execute(
            DispatchLambda(2, this, screenshotRef)
        )
    }

    override fun getCurrentParent(): ReproParent? = try {
        delegate?.getCurrentParent()
    } catch (th: Throwable) {
        Logger2.logException("IBG-Core", "Error while calling getCurrentParent", th)
        null
    }

    override fun getMapper(): Function1<ConfigProvider, Any?> = ProviderLambda.secondaryMapper
    /**
     * All queued work in this class reaches the executor through this method.
     */
    override fun execute(task: () -> Unit) {
        executor.execute(FunctionRunnable(task, 0))
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun <T : Any?> submitAndGet(callable: FinePrintPostRunnable<T>): T {
        // Blocks the caller until the task finishes; a failure inside the callable surfaces as
        // ExecutionException from Future.get.
        val future: Future<T> = executor.submit(SubmitLambda(callable, 1))
        return future.get()
    }

    override fun reset() {
        execute {
            val configuredDelegate: ScreenListener? = obtainDelegate(this, delegate)
            configuredDelegate?.reset()
        }
    }

    override fun flushSteps() {
        execute {
            val configuredDelegate: ScreenListener? = obtainDelegate(this, delegate)
            configuredDelegate?.flushSteps()
        }
    }

    override fun startSteps() {
        execute {
            val configuredDelegate: ScreenListener? = obtainDelegate(this, delegate)
            configuredDelegate?.startSteps()
        }
    }

    override fun stopSteps() {
        execute {
            val configuredDelegate: ScreenListener? = obtainDelegate(this, delegate)
            configuredDelegate?.stopSteps()
        }
    }

    /**
     * When the feature is available, this only makes sure a delegate exists; otherwise it pauses,
     * resets and clears any current delegate.
     */
    override fun clearSavedScreenshots() {
        if (hasListeners()) {
            synchronized(this) {
                if (delegate == null) {
                    delegate = delegateFactory.invoke()
                }
            }
            return
        }

        // The field is read once, so pauseSteps and reset act on the same instance even if another
        // thread changes the field.
        val deleg: ScreenListener? = delegate ?: return
        if (deleg != null) {
            deleg.pauseSteps()
            deleg.reset()
        }
        delegate = null
    }

    /**
     * True only when super.hasListeners() is true and REPRO_STEPS resolves to available.
     */
    override fun hasListeners(): Boolean {
        if (super.hasListeners()) {
            val featuresCache = AppDispatcher.getInstance().featuresCache
            var isAvailable: Boolean
            // A cached value short-circuits everything else; the cache is filled only when
            // preferences exist, so a null context or null preferences makes every call redo this
            // fallback.
            if (featuresCache.containsKey("REPRO_STEPS")) {
                isAvailable = featuresCache.get("REPRO_STEPS") as Boolean
            } else {
                // The default is false when the feature should be disabled, otherwise true; a
                // stored preference can still override it below.
                if (AppDispatcher.shouldDisableFeature("REPRO_STEPS")) {
                    Logger2.logInfo(
                        "IBG-Core",
                        "isFeatureAvailableWithPersistenceFallback#shouldDisableFeature: REPRO_STEPS return: DEFAULT_CUSTOMIZED_FEATURE_AVAILABILITY"
                    )
                    isAvailable = false
                } else {
                    Logger2.logInfo(
                        "IBG-Core",
                        "isFeatureAvailableWithPersistenceFallback: REPRO_STEPS return: DEFAULT_FEATURE_AVAILABILITY"
                    )
                    isAvailable = true
                }
                val context = ContentOwner.getApplicationContext()
                if (context == null) {
                    Logger2.logInfo(
                        "IBG-Core",
                        "isFeatureAvailableWithPersistenceFallback:REPRO_STEPS return:$isAvailable because the context is null"
                    )
                } else {
                    val preferences = ServiceLocator.getPreferences(context, "instabug")
                    if (preferences == null) {
                        Logger2.logError(
                            "IBG-Core",
                            "isFeatureAvailableWithPersistenceFallback:REPRO_STEPS return:$isAvailable because the InstabugSharedPreference is null"
                        )
                    } else {
                        // Persisted availability wins over the default and is cached for later calls.
                        isAvailable = preferences.getBoolean("REPRO_STEPSAVAIL", isAvailable)
                        // putIfAbsent keeps a value that another thread may have cached first,
                        // although this call still returns its own reading.
                        featuresCache.putIfAbsent("REPRO_STEPS", isAvailable)
                    }
                }
            }
            if (isAvailable) {
                return true
            }
        }
        return false
    }

    companion object {

        // Creates the delegate while the feature is available, otherwise tears the current one down.
        @JvmStatic
        fun obtainDelegate(manager: RensaFenManager, delegate: ScreenListener?): ScreenListener? {
            if (manager.hasListeners()) {
                var current = delegate
                if (current == null) {
                    // A null snapshot creates a new delegate unless another thread set the field
                    // in the meantime.
                    current = synchronized(manager) {
                        manager.delegate ?: manager.delegateFactory.invoke().also { manager.delegate = it }
                    }
                }
                return current
            }

            // Teardown needs both the passed snapshot and the live field to be non-null; a null
            // snapshot with a live field leaves the field untouched.
            if (delegate != null && manager.delegate != null) {
                val existing = manager.delegate
                if (existing != null) {
                    existing.pauseSteps()
                    existing.reset()
                }
                manager.delegate = null
            }
            return null
        }
    }
}
