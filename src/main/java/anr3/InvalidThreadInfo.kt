/*
 * SessionResult holding only a start time and a nullable info timestamp, which toString prints as
 * Invalid(...).
 */
package anr3

data class InvalidThreadInfo(
    override val startTime: Long,
    override val infoTimeStamp: Long?,
) : SessionResult {

    override fun toString(): String = "Invalid(startTime=$startTime, infoTimeStamp=$infoTimeStamp)"
}
