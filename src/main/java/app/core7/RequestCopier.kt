package app.core7

import http.HttpResponse
import httpsupport.DetachedResponseBody

// Copies the response, replacing its body with one that only keeps the content type and length
internal fun HttpResponse.copyResponse(): HttpResponse {
    val builder = newBuilder()
    // Throws NullPointerException when the response has no body.
    val responseBody = body!!
    builder.body = DetachedResponseBody(responseBody.contentType(), responseBody.contentLength())
    return builder.build()
}
