/*
 * Builds crash-report file locations and timestamped file names. Also converts between a single
 * content-type string and Compose's AndroidContentType.
 */
package app.support2

import android.content.Context
import androidx.compose.ui.autofill.AndroidContentType
import java.io.File

/**
 * The receiver becomes a one-element set.
 */
internal fun String.toContentTypeWrapper(): AndroidContentType = AndroidContentType(setOf(this))

/**
 * The receiver must actually be an AndroidContentType, or the cast throws.
 */
internal val y2.o_2.contentTypes: Array<String>
    get() = ((this as AndroidContentType).b as Collection<String>).toTypedArray()

internal fun getCrashReportFile(ctx: Context, prefix: String, incidentId: String): File =
    File(jw.c_2.j(ctx), "crash-reports").apply {
        if (!exists()) {
            mkdirs()
        }
        try {
            File(this, ".nomedia").apply {
                if (!exists()) {
                    createNewFile()
                }
            }
        } catch (e: Throwable) {
            // Ignoring
        }
    }.let { File(it, "${prefix}_${incidentId}") }

/**
 * For example, "log" gives "log_<current millis>.txt" inside the receiver directory. The file is
 * not created here.
 */
internal fun File.createTimestampedFile(localFile: String): File = File(
    this,
    "${localFile}_${System.currentTimeMillis()}.txt"
)

/**
 * Collects the incident's attachment from the screenshots directory and returns its path,
 * resolved against the given root, paired with the collector's flag.
 */
internal fun getCrashReportAttachments(
    ctx: Context,
    incidentId: String,
    attachmentPathRoot: File,
    screenshotsDir: File
): Pair<String?, Boolean?> {
    val data: jw.d_2 = nb.g_2.a(ctx, incidentId, screenshotsDir)
    // The root path with a trailing "/" goes to rz.l_2.b together with the attachment path. A null
    // attachment passes null through.
    return rz.l_2.b(ctx, data.a?.path, "${attachmentPathRoot.absolutePath}/") to data.b
}
