/*
 * Holds one cached span record with start and duration in microseconds, an optional name and span
 * JSON, and a screen flag; equality comes from the data class.
 */
package syrivex

internal data class SyriVexCacheModel(
    val startTimestampMicros: Long,
    val durationMicros: Long,
    val name: String?,
    val spansJsonString: String?,
    val shouldShowAsScreen: Boolean
) {
    /**
     * Multiplies by 31 after adding each field in turn, and a null string adds 0.
     */
    override fun hashCode(): Int {
        var result = (name?.hashCode() ?: 0) * 31
        result = (result + (spansJsonString?.hashCode() ?: 0)) * 31
        result = (result + if (shouldShowAsScreen) 1 else 0) * 31
        result = (result + startTimestampMicros.hashCode()) * 31
        return result + durationMicros.hashCode()
    }

    override fun toString(): String =
        "SyriVexCacheModel(name=$name, spansJsonString=$spansJsonString, shouldShowAsScreen=$shouldShowAsScreen" +
                ", startTimestampMicros=$startTimestampMicros, durationMicros=$durationMicros)"
}
