/*
 * Implements one Comparator over Any? whose variant picks one of many unrelated orderings. Each
 * branch casts both arguments to the type it expects, so an argument of another type throws
 * ClassCastException. Several branches sort in descending order by swapping the arguments or by
 * subtracting second from first. Variant 12 builds nested StepsComparator instances of variants 15
 * and 16, and any variant outside 0–27 uses the horizontal View ordering.
 */
package app.tasks2

import android.graphics.Rect
import android.util.Size
import android.view.View
import app.entities.Entity
import app.filestore.FileNames
import app.graph.GraphNode
import app.layout.LayoutSlot
import app.named.Named
import app.named.NamedItem
import app.nearby.NearbyContext
import app.nodebase.BaseNode
import app.nodes.NodeEntry
import app.nodes.NodeRef
import app.ordering.ActiveChain
import app.ordering.ChainStart
import app.ranking.RankedEntry
import app.spans.SpanEntry
import app.task3.RectLayout
import app.text.TextItem
import app.tracks.ComparableTrack
import app.tracks.OrderedTrack
import app.tracks.PrimaryTrack
import app.tracks.QualityTrack
import app.tracks.TrackOrdering
import app.variants.VariantInfo
import java.io.File
import java.util.Collections

// Each variant selects one of several unrelated orderings.
class StepsComparator(val variant: Int) : Comparator<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun compare(o: Any?, o2: Any?): Int = when (variant) {
        // Orders views by cached rect top, then by bottom; the same instance gives 0 without a
        // lookup, and rectFor must return non-null for both views. Example: tops 10 and 30 give
        // -20.
        27 -> {
            val first = o as View
            val second = o2 as View
            if (first === second) {
                0
            } else {
                val cache = RectLayout.rectCache
                val firstRect = cache.rectFor(first)!! as Rect
                val secondRect = cache.rectFor(second)!! as Rect
                val top = firstRect.top - secondRect.top
                if (top == 0) {
                    firstRect.bottom - secondRect.bottom
                } else {
                    top
                }
            }
        }
        // Lower priority sorts first; equal priorities fall back to index().
        26 -> {
            val first = o as GraphNode
            val second = o2 as GraphNode
            val ui = first.holder.node.priority
            val uj = second.holder.node.priority
            if (ui == uj) {
                first.index().compareTo(second.index())
            } else {
                ui.compareTo(uj)
            }
        }
        25 -> {
            ((o as Named) as NamedItem).name.compareTo(((o2 as Named) as NamedItem).name)
        }
        // Arguments are swapped, so the most recently modified file sorts first.
        24 -> {
            (o2 as File).lastModified().compareTo((o as File).lastModified())
        }
        23 -> {
            val first = o as Size
            val second = o2 as Size
            // Multiplying as Long avoids Int overflow, and signum reduces the result to -1, 0 or
            // 1. Example: 50000x50000 against 1x1 gives 1.
            val areaA = first.width.toLong() * first.height
            val areaB = second.width.toLong() * second.height
            java.lang.Long.signum(areaA - areaB)
        }
        // A shorter array sorts first. Arrays of equal length compare at the first differing byte
        // as signed values, so 127 against -1 gives 128 and the -1 array sorts first. Two empty
        // arrays are equal.
        22 -> {
            val first = o as ByteArray
            val second = o2 as ByteArray
            if (first.size != second.size) {
                first.size - second.size
            } else {
                var i = 0
                val n = first.size
                var result = 0
                while (i < n) {
                    val vi = first[i]
                    val vj = second[i]
                    if (vi != vj) {
                        result = vi - vj
                        break
                    }
                    i++
                }
                result
            }
        }
        21 -> {
            ((o as NodeRef) as BaseNode).order.compareTo(((o2 as NodeRef) as BaseNode).order)
        }
        // Descending level, because the arguments are swapped.
        20 -> {
            (o2 as NodeEntry).level.compareTo((o as NodeEntry).level)
        }
        // Descending value.
        19 -> {
            val first = o as VariantInfo
            val second = o2 as VariantInfo
            second.value.compareTo(first.value)
        }
        18 -> {
            val first = o as SpanEntry
            val second = o2 as SpanEntry
            first.weight.compareTo(second.weight)
        }
        17 -> {
            val first = o as SpanEntry
            val second = o2 as SpanEntry
            // Ascending index by subtraction.
            first.index - second.index
        }
        16 -> {
            val first = o as QualityTrack
            val second = o2 as QualityTrack
            val rank = first.rank
            // The ordering is chosen from the first argument's flags only and is applied to value,
            // then to rank.
            val ordering = if (first.matchesPrimary && first.matchesSecondary) {
                TrackOrdering.NATURAL
            } else {
                TrackOrdering.NATURAL.inverse()
            }
            ActiveChain.ACTIVE.compare(first.value, second.value, ordering)
                .compare(rank, second.rank, ordering).result()
        }
        15 -> {
            QualityTrack.compareQuality(o as QualityTrack, o2 as QualityTrack)
        }
        14 -> {
            val first = o as List<*>
            val second = o2 as List<*>
            (first[0] as PrimaryTrack).compareWith(second[0] as PrimaryTrack)
        }
        // Compares the maximum element of each list; an empty list makes Collections.max throw
        // NoSuchElementException.
        13 -> {
            val first = o as List<ComparableTrack>
            val second = o2 as List<ComparableTrack>
            Collections.max(first).compareWith(Collections.max(second))
        }
        12 -> {
            val first = o as List<*>
            val second = o2 as List<*>
            // Chains three keys: the best track of each list under variant 15, the list sizes,
            // then the best track under variant 16. Empty lists throw from Collections.max.
            ChainStart.fromResult(
                QualityTrack.compareQuality(
                    Collections.max(first, StepsComparator(15)) as QualityTrack,
                    Collections.max(second, StepsComparator(15)) as QualityTrack
                )
            ).compareInts(first.size, second.size)
                .compare(
                    Collections.max(first, StepsComparator(16)) as QualityTrack,
                    Collections.max(second, StepsComparator(16)) as QualityTrack,
                    StepsComparator(16)
                ).result()
        }
        11 -> {
            val first = o as List<*>
            val second = o2 as List<*>
            // Only the first element of each list counts; an empty list throws on get(0).
            val la = first[0] as OrderedTrack
            val le = second[0] as OrderedTrack
            Integer.compare(la.order, le.order)
        }
        10 -> {
            // -1 sorts before every other value.
            val sa = o as Int
            val sb = o2 as Int
            var result = -1
            if (sa == -1) {
                if (sb == -1) {
                    result = 0
                }
            } else {
                // Examples: (-1, 5) gives -1, (5, -1) gives 1, (-1, -1) gives 0, (3, 7) gives -4.
                result = if (sb == -1) 1 else sa - sb
            }
            result
        }
        9 -> {
            val first = o as TextItem
            val second = o2 as TextItem
            // Descending rank by subtraction.
            second.rank - first.rank
        }
        8 -> {
            val first = o as LayoutSlot
            val second = o2 as LayoutSlot
            first.order.compareTo(second.order)
        }
        7 -> {
            val sa = o as Pair<*, *>
            val sb = o2 as Pair<*, *>
            // Orders pairs by second minus first. Example: (2, 10) has span 8 and (5, 6) has span
            // 1, so the result is 7 and (5, 6) sorts first.
            val first = (sa.second as Number).toInt() - (sa.first as Number).toInt()
            val second = (sb.second as Number).toInt() - (sb.first as Number).toInt()
            first - second
        }
        6 -> {
            val first = o as Entity
            val second = o2 as Entity
            first.key.compareTo(second.key)
        }
        5 -> {
            val first = o as NearbyContext
            val second = o2 as NearbyContext
            first.key.compareTo(second.key)
        }
        4 -> {
            val first = o as File
            val second = o2 as File
            // Only the first PREFIX_LENGTH characters are compared, so each name must be at least
            // that long.
            val prefixLength = FileNames.PREFIX_LENGTH
            first.name.substring(0, prefixLength).compareTo(second.name.substring(0, prefixLength))
        }
        3 -> {
            val first = o as File
            val second = o2 as File
            // Descending file name.
            second.name.compareTo(first.name)
        }
        2 -> {
            val first = o as RankedEntry
            val second = o2 as RankedEntry
            // Priority, name and url all compare in descending order.
            var r = Integer.compare(second.priority, first.priority)
            if (r == 0) {
                r = second.name.compareTo(first.name)
                if (r == 0) {
                    r = second.url.compareTo(first.url)
                }
            }
            r
        }
        1 -> {
            val first = o as RankedEntry
            val second = o2 as RankedEntry
            // Score compares in descending order; ties fall back to ascending name, then ascending
            // url.
            var r = Integer.compare(second.score, first.score)
            if (r == 0) {
                r = first.name.compareTo(second.name)
                if (r == 0) {
                    r = first.url.compareTo(second.url)
                }
            }
            r
        }
        0 -> {
            val first = o as FieldSpec
            val second = o2 as FieldSpec
            first.compareWith(second)
        }
        else -> {
            // Also used for any variant outside 0–27. It orders by left, then by right, with the
            // sign taken from RectLayout.direction.
            val first = o as View
            val second = o2 as View
            if (first === second) {
                0
            } else {
                val cache = RectLayout.rectCache
                val firstRect = cache.rectFor(first)!! as Rect
                val secondRect = cache.rectFor(second)!! as Rect
                val left = firstRect.left - secondRect.left
                // Horizontal order follows the layout direction sign.
                if (left == 0) {
                    (firstRect.right - secondRect.right) * RectLayout.direction
                } else {
                    RectLayout.direction * left
                }
            }
        }
    }
}
