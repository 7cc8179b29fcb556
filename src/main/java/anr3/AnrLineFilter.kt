/*
 * Wraps five small functions over dump sessions and text lines in one class, picked by kind.
 * Session pairs of file and optional duration are tested for a missing duration or logged. Lines
 * are tested against the "DALVIK THREADS (n):" header or the "----- end n -----" marker.
 */
package anr3

import com.instabug.commons.logging.logDebug
import java.io.File

internal class AnrLineFilter<T, R>(private val kind: Int) : (T) -> R {
    override fun invoke(p1: T): R {
        return when (kind) {
            0 -> (p1 as Pair<File, Long?>).second == null
            1 -> {
                val dir = p1 as Pair<File, Long?>
                ("ANRs-V2 -> Processing session " + dir.first.name).logDebug()
                Unit
            }
            // matches must fit the whole line, and \d* allows no digits, so "DALVIK THREADS ():"
            // also counts as the header.
            2 -> !(p1 as String).matches("DALVIK THREADS \\(\\d*\\):".toRegex())
            3 -> !(p1 as String).matches("----- end \\d* -----".toRegex())
            else -> (p1 as String).matches("DALVIK THREADS \\(\\d*\\):".toRegex())
        } as R
    }
    companion object {
        val noDurationFilter = AnrLineFilter<Pair<File, Long?>, Boolean>(0)
        val logSessionFilter = AnrLineFilter<Pair<File, Long?>, Unit>(1)
        val notDalvikHeaderFilter = AnrLineFilter<String, Boolean>(2)
        val notEndMarkerFilter = AnrLineFilter<String, Boolean>(3)
        val dalvikHeaderFilter = AnrLineFilter<String, Boolean>(4)
    }
}
