/*
 * Turns integer report-type codes into the ViewFilter list stored in types.
 */
package app.views

internal object ReportTypes {
    @JvmField
    var types: List<ViewFilter> = emptyList()

    /**
     * Duplicates are dropped, and all-zero or empty input gives an empty list. Codes 1, 2 and 3
     * map through 3, 4 and 5 to bit2Filter, bit1Filter and bit4Filter, and other codes are
     * skipped. For example, setTypes(1, 3, 3, 7) gives [bit2Filter, bit4Filter].
     */
    fun setTypes(vararg types: Int) {
        this.types = types.toSet()
            .takeIf { set -> set.any { it != 0 } }
            ?.mapNotNull { type ->
                when (type) {
                    1 -> 3
                    2 -> 4
                    3 -> 5
                    else -> null
                }
            }
            ?.mapNotNull { type ->
                when (type) {
                    2 -> ViewFilter.privateViewFilter
                    3 -> ViewFilter.bit2Filter
                    4 -> ViewFilter.bit1Filter
                    5 -> ViewFilter.bit4Filter
                    else -> null
                }
            }
            ?: emptyList()
    }
}
