/*
 * Implements many unrelated callback interfaces in one class, choosing its behaviour from the mode
 * integer fixed at construction. create returns the executor for modes 8 to 11 and defers to
 * FirebaseInstallationsRegistrar otherwise. notifyListener picks the layout callback for modes 21
 * to 24. accept handles capture-state changes in mode 6, and getExtractorConstructor loads media
 * extractor classes by reflection. The other overrides ignore mode, and the companion holds small
 * Insets and cast helpers.
 */
package app.support

import android.content.Context
import android.graphics.Insets
import android.hardware.camera2.params.DynamicRangeProfiles
import android.util.Log
import android.util.Pair
import app.dispatch9.ExecutorSupplier
import app.components.RegistrarProcessor
import app.concurrent.MainThreadExecutor
import app.consumers.ValueConsumer
import work.tasks.Resolver
import app.context.AppContext
import app.core6.AppDispatcher
import app.core6.CaptureState
import app.layout.LayoutConstants
import app.layout.LayoutListener
import app.layout.LayoutNode
import app.logging.Logger2
import app.media.TrackExtractor
import app.media.TrackExtractorsProvider
import app.mediaformats.StreamExtractorFactory
import app.providers.InstanceProvider
import app.providers.ProviderHandler
import app.results.ResultConsumer
import app.runnables.ModeRunnable
import app.tabs.LayoutTab
import app.tabs.TabConfigurer
import app.taskqueue.DispatchTask
import app.tasks.CompletionListener
import app.tasks.FailureListener
import app.tasks.TaskResult
import app.timing.AppLaunchTimer
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ScheduledExecutorService

class ModeDispatcher(@JvmField val mode: Int) : RegistrarProcessor, ProviderHandler, ValueConsumer, ResultConsumer, ExecutorSupplier, CompletionListener, FailureListener, TabConfigurer, TrackExtractorsProvider, LayoutConstants {

    /**
     * The context is ignored and mode becomes 28. In that mode create uses the Firebase branch,
     * notifyListener calls onResumed, getExtractorConstructor returns the MIDI constructor, and
     * handle throws.
     */
    constructor(context: Context) : this(28)

    companion object {
        @JvmStatic
        fun getRightInset(insets: Insets): Int {
            return insets.right
        }

        @JvmStatic
        fun asDynamicRangeProfiles(value: Any?): DynamicRangeProfiles? {
            // null gives null, and any non-null value of another type throws ClassCastException.
            return value as DynamicRangeProfiles?
        }

        @JvmStatic
        fun getBottomInset(insets: Insets): Int {
            return insets.bottom
        }
    }

    /**
     * Modes 8, 9 and 10 read get() from ExecutorsRegistrar fields a, c and b in that order and
     * cast the result. Every mode not listed, such as 28, goes to the last branch.
     */
    override fun create(container: Resolver): Any? {
        return when (mode) {
            8 -> ExecutorsRegistrar.a.get() as ScheduledExecutorService
            9 -> ExecutorsRegistrar.c.get() as ScheduledExecutorService
            10 -> ExecutorsRegistrar.b.get() as ScheduledExecutorService
            11 -> MainThreadExecutor.INSTANCE
            else -> FirebaseInstallationsRegistrar.a(container)
        }
    }

    override fun createExtractors(): Array<TrackExtractor> {
        // A new factory is created on each call, so callers get a fresh one-element array every
        // time.
        val streamExtractorFactory = StreamExtractorFactory()
        return arrayOf(streamExtractorFactory)
    }

    override fun registerComponents(registrar: ComponentRegistrar): List<Component<*>> {
        return registrar.getComponents()
    }

    private fun handleBinding(binding: InstanceProvider) {
    }

    /**
     * Only mode 5 returns normally. Every other mode throws: a NullPointerException if the
     * provider yields null, and otherwise a ClassCastException.
     */
    override fun handle(provider: InstanceProvider) {
        when (mode) {
            5 -> return
            else -> {
                provider.get()!!
                throw ClassCastException()
            }
        }
    }

    override fun accept(value: Any?) {
        when (mode) {
            6 -> {
                // Throws if the value is not a CaptureState, null included.
                val state = value as CaptureState
                when (state) {
                    CaptureState.ENABLED -> {
                        val timer = AppLaunchTimer
                        // The flush is scheduled only when the dispatcher is initialized and the
                        // launch traces are not yet flushed. States other than ENABLED are
                        // ignored.
                        if (AppDispatcher.isInitialized() && !AppLaunchTimer.launchTracesFlushed) {
                            Logger2.debug("IBG-Core", "Instabug enabled, flushing launch traces")
                            DispatchTask.execute(ModeRunnable(timer, 3))
                        }
                    }
                    else -> {}
                }
            }
            else -> value as Pair<*, *>
        }
    }

    override fun notifyListener(listener: LayoutListener, node: LayoutNode, reversed: Boolean) {
        // Modes 21 to 23 pass the node to the callback. Mode 24 and every other mode call methods
        // that take no node.
        when (mode) {
            21 -> listener.onStarted(node)
            22 -> listener.onEnded(node)
            23 -> listener.onCancelled(node)
            24 -> listener.onPaused()
            else -> listener.onResumed()
        }
    }

    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun getExtractorConstructor(): Constructor<out TrackExtractor>? {
        return when (mode) {
            // Mode 16 returns the FLAC extractor's int-argument constructor only when
            // FlacLibrary.isAvailable() returns true, and null otherwise. Reflection exceptions
            // propagate to the caller as declared.
            16 -> if (Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke(null) == true) {
                Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(TrackExtractor::class.java)
                    .getConstructor(Int::class.javaPrimitiveType)
            } else {
                null
            }
            else -> Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(TrackExtractor::class.java)
                .getConstructor()
        }
    }

    override fun onComplete(it: TaskResult) {
        // The task result is not inspected. Every completion logs the same way.
        AppContext.logger.log()
    }

    override fun onConfigureTab(tab: LayoutTab, position: Int) {
    }

    /**
     * The exception is only logged and is not rethrown.
     */
    override fun onFailure(e: Exception) {
        Log.e("FirebaseCrashlytics", "Error fetching settings.", e)
    }

}
