package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/**
 * How a discount may be used: how often (maxLimit, 0 or less is unlimited), by whom, how long after
 * a use it rests (useTimeFrame, seconds), and between which times (seconds since the epoch).
 */
data class StatisticsData(
    @SerializedName("times_used") val timesUsed: Int = 0,
    @SerializedName("max_limit") val maxLimit: Int = 0,
    @SerializedName("use_time_frame") val useTimeFrame: Int = 0,
    @SerializedName("user_limit") val isUserLimit: Boolean = false,
    @SerializedName("last_used") val lastUsed: Long = 0L,
    @SerializedName("start_time") var startTime: Long = 0L,
    @SerializedName("end_time") var endTime: Long = 0L,
) {
    /** The end in milliseconds, or -1 when the discount has no end. */
    val convertedStop: Long
        get() = if (endTime > 0) endTime * 1000 else -1

    /** Every allowed use has been taken. */
    val isLockedOutFromUse: Boolean
        get() = maxLimit in 1..timesUsed

    private fun availableFrom(): Long =
        maxOf(startTime * 1000, if (useTimeFrame > 0 && lastUsed > 0) (lastUsed + useTimeFrame) * 1000 else 0)

    /** -1 bad times, 0 ended, 1 not usable yet (before its start or resting after a use), 2 usable. */
    fun getLockedOutFromTimeState(now: Long): Int {
        val stop = convertedStop
        if (stop != -1L && stop < startTime * 1000) return -1
        if (stop != -1L && now >= stop) return 0
        return if (now < availableFrom()) 1 else 2
    }

    /** When the state next changes: the start for state 1, the end for state 2, else 0. */
    fun getNextEventTime(now: Long): Long = when (getLockedOutFromTimeState(now)) {
        1 -> availableFrom()
        2 -> maxOf(convertedStop, 0L)
        else -> 0L
    }
}
