/*
 * Function object that copies each given session result's start time into a shared long reference.
 */
package anr3

import kotlin.jvm.internal.Ref

internal class AnrResultTimeUpdater(
    private val timeRef: Ref.LongRef
) : (SessionResult) -> Unit {
    override fun invoke(result: SessionResult) {
        timeRef.element = result.startTime
    }
}
