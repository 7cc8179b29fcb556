/*
 * Pairs a group index with an optional data offset within it.
 */
package compose.runtime

data class ObjectLocation(
    val group: Int,
    val dataOffset: Int?,
)
