package app.metrics2

/**
 * Holds one WebView load: its URL, start time and duration in microseconds, full-screen flag and
 * optional vitals JSON.
 */
data class WebViewCacheModel(
    val url: String,
    val startTimeStampMicro: Long,
    val durationMicro: Long,
    val isFulScreen: Boolean,
    val vitalsJsonObject: String?
)
