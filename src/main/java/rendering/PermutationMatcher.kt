/*
 * Searches for a one-to-one pairing between the stored SwipeTouchListener items and a candidate
 * list. generateCombinations enumerates every ordering of indices, and findMatchingPermutation
 * tries them in that order. For the first ordering in which every pair matches, it returns the
 * stored items rearranged to line up with the list.
 */
package rendering

internal class PermutationMatcher(vararg initial: SwipeTouchListener) {
    private val items = ArrayList(initial.asList())

    fun addItem(item: SwipeTouchListener) {
        items.add(item)
    }

    /**
     * Empty input yields an empty list even when items are stored, and a size mismatch yields
     * null. A pair matches when the list element's view id is at most the item's, their axes are
     * equal, and either component is DEFAULT or the two components are equal.
     */
    fun findMatchingPermutation(list: List<SwipeTouchListener>): List<SwipeTouchListener>? {
        if (list.isEmpty()) return ArrayList()
        if (list.size != items.size) return null

        // All n! orderings are built before any check, e.g. 5 items produce 120 arrays.
        val combinations = arrayListOf<IntArray>().also {
            generateCombinations(
                it,
                items.size,
                IntArray(items.size),
                0
            )
        }
        val itemsCreated = arrayOfNulls<SwipeTouchListener>(list.size)
        for (combination in combinations) {
            var matchedPermutation = true
            for (i in items.indices) {
                if (combination[i] >= list.size) continue

                matchedPermutation =
                    matchedPermutation and ((list[combination[i]].view.id <= items[i].view.id && list[combination[i]].axis == items[i].axis && (items[i].component == FragmentComponent.DEFAULT || list[combination[i]].component == FragmentComponent.DEFAULT || list[combination[i]].component == items[i].component)))
                if (!matchedPermutation) break
                // Puts item i at list position combination[i], so a full match fills every slot;
                // e.g. combination [1,0] places items[0] at index 1.
                itemsCreated[combination[i]] = items[i]
            }
            // The first full match in generation order is returned, so lexicographically earlier
            // permutations take precedence.
            if (matchedPermutation)
                return itemsCreated.asList()
        }
        return null
    }

    companion object {

        /**
         * Fills ints position by position with candidates from 0 until count that are not used
         * earlier, and adds a clone once it is full. With count 3 and size 3 this adds [0,1,2],
         * [0,2,1], [1,0,2], [1,2,0], [2,0,1], [2,1,0].
         */
        fun generateCombinations(
            list: ArrayList<IntArray>,
            count: Int,
            ints: IntArray,
            index: Int
        ) {
            if (index >= ints.size) {
                list.add(ints.clone())
                return
            }

            for (candidate in 0 until count) {
                var alreadyInXd = false
                for (x in 0 until index) {
                    if (candidate == ints[x])
                        alreadyInXd = true
                }
                if (!alreadyInXd) {
                    ints[index] = candidate
                    generateCombinations(
                        list,
                        count,
                        ints,
                        index + 1
                    )
                }
            }
        }
    }
}
