/*
 * Holds view helpers: a click action wrapped in DebouncedClickListener, a compact duration
 * formatter, and a pass that swaps a TextView's URL spans for spans that send clicks to a
 * callback.
 */
package app.support2

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import app.config4.DebouncedClickListener
import com.torlarel.app.fragment.ClickableLinkSpan

fun View.setClickAction(onClick: () -> Unit) {
    setOnClickListener(DebouncedClickListener(onClick))
}

fun formatDuration(milliseconds: Long): String {
    // Integer division drops leftover milliseconds, so 999 ms formats as "0s".
    val seconds = milliseconds / 1000L
    val minutes = seconds / 60L
    val hours = minutes / 60L
    // Example: 90061000 ms gives 90061 s, 1501 min, 25 h and 1 day, and the result is "1d 1h 1m
    // 1s".
    val days = hours / 24L
    val builder = StringBuilder()
    if (days > 0L) {
        builder.append("${days}d ")
    }
    val dayHours = hours % 24
    if (dayHours > 0L) {
        builder.append("${dayHours}h ")
    }
    val hourMinutes = minutes % 60
    if (hourMinutes > 0L) {
        builder.append("${hourMinutes}m ")
    }
    val minuteSeconds = seconds % 60L
    // Seconds are also written when the total is under a minute, so 0 ms gives "0s" and not an
    // empty string.
    if (minuteSeconds > 0L || (days == 0L && hours == 0L && minutes == 0L)) {
        builder.append("${minuteSeconds}s")
    }
    // trim removes the trailing space left when the seconds part is skipped, so 3600000 ms gives
    // "1h".
    return builder.toString().trim()
}

fun TextView.setLinkClickHandler(linkClickHandler: (String) -> Unit) {
    val spannableStringBuilder = SpannableStringBuilder.valueOf(text)
    // Collecting the spans into an array first lets the loop add and remove spans on the builder
    // safely.
    val urlSpans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length, URLSpan::class.java)
    urlSpans.forEach { urlSpan ->
        val startIndex = spannableStringBuilder.getSpanStart(urlSpan)
        val endIndex = spannableStringBuilder.getSpanEnd(urlSpan)
        val clickableSpan = ClickableLinkSpan(1, linkClickHandler, urlSpan)
        spannableStringBuilder.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Removing the URLSpan leaves the new span as the only handler for that range.
        spannableStringBuilder.removeSpan(urlSpan)
    }
    // Assigning the builder back is what puts the replaced spans on screen.
    text = spannableStringBuilder
    // Without LinkMovementMethod, clickable spans get no touch events.
    movementMethod = LinkMovementMethod.getInstance()
}
