/*
 * Predicate that is true for empty or whitespace-only strings; IS_BLANK is a shared instance.
 */
package anr3

class BlankStringPredicate : (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return it.isBlank()
    }

    companion object {
        @JvmField
        val IS_BLANK = BlankStringPredicate()
    }
}
