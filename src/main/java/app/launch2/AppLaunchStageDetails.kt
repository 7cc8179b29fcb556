/*
 * Mutable record of one launch stage's microsecond start and end times and its screen name.
 */
package app.launch2

data class AppLaunchStageDetails(
    var stageStartTimeStampMicro: Long = 0L,
    var stageStartTimeMicro: Long = 0,
    var stageEndTimeMicro: Long = 0,
    val stageScreenName: String? = null
)
