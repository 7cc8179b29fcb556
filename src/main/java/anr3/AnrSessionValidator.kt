/*
 * Decides whether a stored session directory holds an incident by matching it against OS exit
 * records and copying a matching exit's trace into the session's baseline file. invoke first
 * locates the baseline file, then runs validate inside runCatching. A missing baseline or any
 * failure yields an InvalidThreadInfo built from the pair's session time. The baseline file is
 * renamed trace-vld.txt once a trace is copied and trace-mig.txt otherwise. The shared
 * startTimeRef supplies the upper time bound for choosing an exit record.
 */
package anr3

import android.content.Context
import app.core7.ResultUtils
import app.exit.OsExitInfoProvider
import app.files.FileUtils
import crash.consent.CrashFileFilter
import java.io.File
import kotlin.io.copyTo
import kotlin.jvm.internal.Ref

internal class AnrSessionValidator(
    private val context: Context,
    private val startTimeRef: Ref.LongRef
) : (Pair<File, Long?>) -> SessionResult {

    /**
     * pair.second is the session time; every path that reaches an InvalidThreadInfo or validate
     * calls requireNotNull on it, so a null value ends in IllegalArgumentException thrown from
     * invoke.
     */
    override operator fun invoke(pair: Pair<File, Long?>): SessionResult {
        val lastAnrTime = startTimeRef.element
        val sessionDir = pair.first

        val baselineFileResult = ResultUtils.getOrElse(
            kotlin.runCatching { findBaselineFile(sessionDir) },
            null,
            "ANRs-V2 -> Error while searching for baseline file",
            false
        )

        // Without a baseline file there is nowhere to copy a trace, so the session is invalid and
        // has no incident time.
        if (baselineFileResult == null) {
            return InvalidThreadInfo(requireNotNull(pair.second), null)
        }

        // Set once a trace was copied, so a later failure still reports the incident time
        var incidentTime: Long? = null
        val validationResult = kotlin.runCatching {
            validate(pair.first, pair.second, baselineFileResult, lastAnrTime) { incidentTime = it }
        }

        ResultUtils.logResultFailure(
            validationResult,
            "ANRs-V2 -> Couldn't validate session",
            false
        )

        // Renaming on failure gives the baseline the same trace-mig.txt name that validate uses
        // when no incident is found.
        if (validationResult.isFailure) {
            FileUtils.renameFile(baselineFileResult, "trace-mig.txt")
        }

        // incidentTime is non-null here only if the failure happened after onIncidentFound ran.
        return validationResult.getOrElse {
            InvalidThreadInfo(requireNotNull(pair.second), incidentTime)
        }
    }

    /**
     * Takes the first entry matching filter 6 in the session directory, then the first entry
     * matching filter 4 inside it. listFiles returns null for a non-directory, so a missing level
     * at either step yields null.
     */
    private fun findBaselineFile(sessionDir: File): File? {
        val crashesDir = sessionDir.listFiles(CrashFileFilter(6))?.firstOrNull()
        return crashesDir?.listFiles(CrashFileFilter(4))?.firstOrNull()
    }

    private fun validate(
        sessionDir: File,
        lastSessionTime: Long?,
        baselineFile: File,
        lastAnrTime: Long,
        onIncidentFound: (Long) -> Unit
    ): SessionResult {
        // Exit records are requested from the session time up to the current time.
        val threadInfo = OsExitInfoProvider.get(
            context,
            requireNotNull(lastSessionTime),
            System.currentTimeMillis()
        )

        ResultUtils.logDebug("ANRs-V2 -> Reasonable Info for session ${sessionDir.name} ${threadInfo.infos}")

        // findLast keeps the last record in list order whose timestamp is strictly below
        // lastAnrTime. For example, timestamps 100, 200, 300 with lastAnrTime 250 select 200, and
        // lastAnrTime 100 selects nothing.
        val filteredInfo = threadInfo.infos
            .findLast { it.timestamp < lastAnrTime }

        ResultUtils.logDebug("ANRs-V2 -> Prominent info for session ${sessionDir.name} $filteredInfo")

        // Only an exit with reason 6 whose trace stream is available is copied into the baseline file
        val copiedBytes = filteredInfo
            ?.takeIf { it.reason == 6 }
            ?.traceStream
            ?.invoke()
            ?.use { input ->
                baselineFile.outputStream().use { input.copyTo(it) }
            }

        // copiedBytes is null when no record matched, its reason is not 6, or it has no trace
        // stream. copyTo returns a byte count, so an empty trace of 0 bytes still counts as
        // copied.
        if (filteredInfo == null || copiedBytes == null) {
            ResultUtils.logDebug("ANRs-V2 -> No incidents detected for session ${sessionDir.name}")
            FileUtils.renameFile(baselineFile, "trace-mig.txt")
            return InvalidThreadInfo(requireNotNull(lastSessionTime), null)
        }

        onIncidentFound(filteredInfo.timestamp)
        ResultUtils.logDebug("ANRs-V2 -> An incident detected for session ${sessionDir.name}")
        FileUtils.renameFile(baselineFile, "trace-vld.txt")
        return MigratableThreadInfo(
            sessionDir,
            requireNotNull(lastSessionTime),
            filteredInfo.importance != 100,
            filteredInfo.description,
            filteredInfo.timestamp
        )
    }
}
