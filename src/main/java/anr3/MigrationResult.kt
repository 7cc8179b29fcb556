/*
 * Migration outcome: the incidents found, every old directory name and the migrated ANR
 * timestamps.
 */
package anr3

import model.AnrIncident

data class MigrationResult(
    val incidents: List<AnrIncident>,
    val migratedSessions: List<String>,
    val migratedTimeStamps: List<Long>
)
