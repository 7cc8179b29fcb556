package app.dispatch8

import android.content.Context
import app.repro.RensaFenRecord
import app.screenshots.ReproScreenshotsDirectory
import app.session.CompositeIdentifier
import app.session.FirstForegroundProvider
import com.instabug.commons.caching.SessionCacheDirectory
import java.io.File

/**
 * Builds termination incidents from the old session directories of the crashes cache.
 * Names of old session directories that match no incident's session id are collected into
 * [TerminationsResult.unsentIds]. Returns [NoTerminations] when no first foreground time is known.
 */
internal class TerminationsProvider(
    val context: Context?,
    val crashesCacheDir: SessionCacheDirectory,
    val sessionProvider: CompositeIdentifier?,
    val firstFGProvider: FirstForegroundProvider,
    val reproRecords: RensaFenRecord?,
    val reproScreenshotsDir: ReproScreenshotsDirectory
) : TerminationsSupplier {

    /**
     * This is assigned at the start of each invoke, and reading it earlier throws.
     */
    private lateinit var oldSessionsDirectories: List<File>
    private var firstFGTime: Long? = null

    override fun invoke(): SnapshotSerializer {
        oldSessionsDirectories = crashesCacheDir.oldSessionsDirectories

        firstFGTime = firstFGProvider.firstForegroundTime

        val incidents =
            oldSessionsDirectories.asSequence()
                .onEach(::validate)
                .map(::migrate)
                .toList()

        // Incidents without a session id are left out, so their directories count as unsent.
        val recycledIds =
            incidents.mapNotNullTo(ArrayList()) { it.sessionId }

        val unsentIds = arrayListOf<String>()
        val previousIds = oldSessionsDirectories.map(File::getName)

        previousIds.forEach {
            if (!recycledIds.contains(it))
                unsentIds.add(it)
        }

        val result =  TerminationsResult(
            unsentIds = unsentIds,
            incidents = incidents
        )

        // All directories are still read and migrated before this check, even when the result is
        // discarded.
        return if (firstFGTime != null) {
            result
        } else {
            NoTerminations
        }
    }
}
