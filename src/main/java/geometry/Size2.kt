package geometry

/**
 * Immutable value representing a rectangular size with [width] and [height] dimensions.
 *
 * @property width horizontal dimension.
 * @property height vertical dimension.
 */
data class Size2(
    val width: Dimension,
    val height: Dimension
) {
    /**
     * The text reads "Size" rather than the class name, so logs and tests matching on "Size2" will
     * not find it.
     */
    override fun toString(): String = "Size(width=$width, height=$height)"

    companion object {
        /** Size with both dimensions set to [Dimension.DEFAULT]. */
        @JvmField
        val DEFAULT: Size2 = Size2(Dimension.DEFAULT, Dimension.DEFAULT)
    }
}
