/*
 * Holds one network call's URL, headers, bodies and response code; only the two body fields can be
 * reassigned.
 */
package app.network2

data class NetworkLogSnapshot(
    val url: String?,

    val requestHeaders: Map<*, *>?,
    var requestBody: String?,

    val responseHeaders: Map<*, *>?,
    var response: String?,
    val responseCode: Int,
)
