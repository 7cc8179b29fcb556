/*
 * Carries the old session names that no incident claimed, plus the built incidents.
 */
package app.dispatch8

import app.terminations.Termination

internal class TerminationsResult(
    val unsentIds: ArrayList<String>?,
    val incidents: List<Termination>
) : SnapshotSerializer()
