/*
 * Pairs an event key with its count; equality compares both fields.
 */
package app.zennonor

data class SDKEvent(
    val key: String,
    val count: Int
)
