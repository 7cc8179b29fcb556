/*
 * Downscales session replay screenshots, queues them on a keyed executor, and stores them on disk
 * when the limits allow. saveScreenshot shrinks the bitmap and hands the entry off in a
 * DispatchTask. storeScreenshot first runs the entry through LogStore unless it is already ready,
 * then computes its own screenshot flag. It reports that flag to the monitor and writes the image
 * through the session directory's executor. Finally it adds the written size to the screenshot and
 * aggregate counters.
 */
package norlavo

import android.graphics.Bitmap
import android.util.Log.VERBOSE
import app.core7.Logger2
import app.executor.KeyedExecutorService
import app.logentry.ScreenshotLogEntry
import app.monitoring.SessionTracker
import app.sdk.Sdk
import app.storage.files.FileOperation
import app.support2.ErrorFormatter
import app.support2.logResult
import app.tasks4.DispatchTask
import database.Database
import logging.SdkLogger
import storage.paths.DiagnosticsLog
import kotlin.math.ceil

internal class ScreenshotStore(
    private val norlaVoStore: LogStore,
    sdk: Sdk,
    private val norlaVoDirectory: SessionDirectory2,
    private val database: Database?,
    private val executor: KeyedExecutorService,
    private val loggingController: LoggingController,
    private val loggingMonitor: SessionTracker
) {
    internal companion object {
        fun storeScreenshot(store: ScreenshotStore, log: ScreenshotLogEntry) {
            val monitor = store.loggingMonitor
            val controller = store.loggingController
            val data = controller.configurations
            // If isReady is true, short-circuiting skips storeLog, so no log counters change.
            // Otherwise storeLog runs before the screenshot checks, and a false result blocks the
            // write even when the flag is 32.
            val canOp = log.isReady || store.norlaVoStore.storeLog(log)
            // 32 lets the screenshot be stored; 64, 129, 130 and 256 block it
            val flag = with(controller) {
                when {
                    !loggingEnabled -> 64
                    // A false canCapture is reported with the same 64 as disabled logging.
                    !data.canCapture() -> 64
                    isAggregateLimitReached() -> 129
                    (screenshotSessionStorageSize >= ceil(data.maxScreenshotsSizePerSession * 1024 * 1024).toLong()).also { exceeded ->
                        if (exceeded) {
                            // maxScreenshotsSizePerSession is scaled by 1024 * 1024, so 2 gives a
                            // cap of 2097152.
                            DiagnosticsLog.log(2, "Screenshots storing blocked (Max screenshots/session size reached)")
                        }
                    } -> 130
                    // The null-bitmap check comes last, so 256 is reported only when every limit
                    // passes.
                    log.screenshot == null -> 256
                    else -> 32
                }
            }

            // The monitor gets the flag even when canOp is false and nothing is written.
            monitor.onFlags(flag)
            if (!canOp || flag != 32) return

            runCatching {
                (store.norlaVoDirectory.executor.submit(
                    "SR-dir-exec",
                    DirectoryOperationTask(
                        store.norlaVoDirectory,
                        FileOperation(
                            log,
                            store.database
                        ),
                        1
                    )
                ).get() as Long?)?.let {
                    // A null size leaves both counters unchanged. Unlike LogStore, no window count
                    // is incremented here.
                    controller.screenshotSessionStorageSize += it
                    controller.totalSDKSize += it
                }
            }.onFailure { monitor.onError(it) }
                .logResult(VERBOSE, "Error while storing screenshot in SR", "IBG-SR")
        }
    }

    /**
     * Scales the bitmap so its shorter side becomes 400 pixels, unless both quarter dimensions are
     * at least 400. In that case, each side is cut to a quarter.
     */
    fun saveScreenshot(log: ScreenshotLogEntry) {
        runCatching {
            var compressedBitmap = log.screenshot?.let {
                val topCenterX = it.width * 0.25
                val topCenterY = it.height * 0.25
                val targetWidth = if (it.width < it.height) it.width else it.height
                val scaleFactor = 400 / targetWidth.toDouble()
                val scaledWidth = it.width * scaleFactor
                val scaledHeight = it.height * scaleFactor

                // For 1080x2400, the quarters are 270x600. Since 270 < 400, the factor 400/1080
                // gives about 400x888. For 2000x4000, the quarters are 500x1000, both at least
                // 400, so the result is 500x1000.
                val (width, height) = if (topCenterX < 400 || topCenterY < 400)
                    Pair(scaledWidth, scaledHeight)
                else Pair(topCenterX, topCenterY)

                Bitmap.createScaledBitmap(it, width.toInt(), height.toInt(), true)
            }
            log.screenshot = compressedBitmap
            // The dispatch is inside runCatching, so executor errors are reported the same way as
            // scaling errors.
            executor.execute(DispatchTask(17, this, log), "SR-ordered-exec")
        }.exceptionOrNull()?.let {
            // The error is reported through Logger2 and SdkLogger and is not rethrown.
            val error = ErrorFormatter.format("Something went wrong while saving session replay screenshot", it)
            Logger2.reportError(0, error, it)
            SdkLogger.logError("IBG-Core", error, it)
        }
    }
}
