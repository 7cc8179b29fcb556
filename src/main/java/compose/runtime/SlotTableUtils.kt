/*
 * Walks slot-table group hierarchies. Two functions climb from a group through its parents, pass
 * each level to an m_2 builder and return the builder's a list. A third searches a range of groups
 * depth-first for a matching entry.
 */
package compose.runtime

import c1.l0_2
import app.compose2.n2_2
import app.compose2.r_2
import app.compose2.s2_2
import app.compose2.v_2
import app.compose2.x_2
import compose.runtime.m_2

object SlotTableUtils {

     fun collectGroupKeys(table: s2_2, offset: Int?, groupIndex: Int, currentParent: Int?): List<Any?> {
        return if (table.w || table.p() == 0) emptyList() else {
            val builder = m_2(table)
            var parent = currentParent ?: table.v.let { anchorIndex ->
                if (anchorIndex >= 0) anchorIndex else table.D(groupIndex, table.b)
            }
            // The first group's value is offset if given; otherwise it is computed from table.i
            // and table.M, plus the b of an optional l0_2 that counts as 0 when absent.
            var potentialKey: Any? = offset ?: run {
                val endIndex = table.i - table.M(table.r(groupIndex), table.b)
                endIndex + ((table.s?.b(groupIndex) as l0_2?)?.b ?: 0)
            }

            // Walk from the group up through its parents
            var keyIndex = groupIndex
            // Each step records the current group with the value from the previous step, so a
            // value lags one level behind its group; the walk ends once parent turns negative.
            while (keyIndex >= 0) {
                val resolvedIndex = table.N(keyIndex)

                builder.b(resolvedIndex, potentialKey)
                potentialKey = table.b(keyIndex)
                if (parent >= 0) {
                    val parentIndex = table.D(parent, table.b)
                    keyIndex = parent
                    parent = parentIndex
                } else {
                    keyIndex = parent
                }
            }
            builder.a
        }
    }


    fun findKeyIndex(reader: n2_2, objectKey: x_2, startIndex: Int, reader2: Int): Int? {
        val groups = reader.b
        var currentIndex = startIndex
        while (currentIndex < reader2) {
            val group = groups
            // The entry at index*5+3 is added to the index to give the end of this group's range,
            // and any recursion searches only inside it: index 0 with entry 4 searches 1 to 3,
            // then continues at 4.
            val nextGroup = currentIndex + group[currentIndex * 5 + 3]
            if (reader.j(currentIndex) && reader.i(currentIndex) == 206 && reader.p(currentIndex, group) == v_2.e) {
                val data = reader.h(currentIndex, 0)
                val data2 = (data as? r_2)
                // The outer group is tested before its inner groups, so the first depth-first
                // match wins.
                if (data2 != null && data2.a == objectKey) {
                    return currentIndex
                }
            }
            if (reader.d(currentIndex)) {
                val startIdx = currentIndex + 1
                val key = findKeyIndex(reader, objectKey, startIdx, nextGroup)
                if (key != null) {
                    return key
                }
            }
            currentIndex = nextGroup
        }
        return null
    }


     fun collectObjectLocations(table: n2_2, objectIndex: Int, objectIndex2: Int?): ArrayList<*> {
        val builder = m_2(table)
        var obj: Any? = objectIndex2
        var parentIndex = table.q(objectIndex)
        var groupIndex = objectIndex
        var anchorAt = table.a(objectIndex)
        // Walk from the group up through its parents, passing each group's anchor to the next step
        while (groupIndex >= 0) {
            // Each group is recorded with the anchor of the child below it, and the first group
            // gets objectIndex2. For group 5 under parent 2, the calls are (h(5), objectIndex2)
            // and then (h(2), a(5)).
            builder.b(table.a.h(groupIndex), obj)
            if (parentIndex >= 0) {
                val nextAnchor = table.a(parentIndex)
                val nextParent = table.q(parentIndex)
                obj = anchorAt
                anchorAt = nextAnchor
                groupIndex = parentIndex
                parentIndex = nextParent
            } else {
                groupIndex = parentIndex
                obj = anchorAt
            }
        }
        return builder.a
    }

}
