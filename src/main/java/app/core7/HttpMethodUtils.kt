/*
 * Reports a body for any method except exact GET and HEAD.
 */
package app.core7

internal inline fun hasRequestBody(method: String): Boolean {
    return method != "GET" && method != "HEAD"
}
