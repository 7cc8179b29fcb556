package app.text.editing

data class Selection2(
    val start: ContentOwner,
    val end: ContentOwner,
    /**
     * Whether the start and end handles have crossed over.
     */
    val handlesCrossed: Boolean,
) {
    /**
     * toString names the type Selection, not Selection2.
     */
    override fun toString(): String =
        "Selection(start=$start, end=$end, handlesCrossed=$handlesCrossed)"
}
