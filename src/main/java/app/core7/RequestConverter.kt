/*
 * Converts between the HTTP client's request and response types and the fetch-style ones.
 * toFetchResponse copies the status code, timings, case-folded headers and a closeable body
 * source, and keeps the original response. buildRequest buffers the fetch body, then sets the URL,
 * method and every header value on a builder.
 */
package app.core7

import core.ActionDispatcher
import app.diagnostics3.DiagnosticsRecorder
import http.ByteArrayRequestBody
import http.HttpRequest
import http.HttpResponse
import network.CloseableResource
import network.FetchHeaders
import network.FetchRequest
import network.FetchResponse

internal fun HttpResponse.toFetchResponse(): FetchResponse {
    val code = code
    val sentRequestAtMillis = sentRequestAtMillis
    val receivedResponseAtMillis = receivedResponseAtMillis
    val headers = headers
    // Header names are grouped case-insensitively, keeping every value in order
    val normalizedHeaders = headers.groupBy(
        keySelector = { header -> header.first.lowercase() },
        valueTransform = { header -> header.second }
    ).toMap()
    val headersObj = FetchHeaders(normalizedHeaders)

    // When the response has no body, the fetch response gets a null body.
    val body = body?.source()?.let { source ->
        CloseableResource(source)
    }

    return FetchResponse(
        code,
        sentRequestAtMillis,
        receivedResponseAtMillis,
        headersObj,
        body,
        this
    )
}

internal suspend fun FetchRequest.buildRequest(): HttpRequest {
    val urlBuilder = DiagnosticsRecorder(7)
    urlBuilder.setUrl(url)
    // The whole body is read into memory; with no body, null is passed along with the method.
    val requestBody = body?.readBytes()?.let { ByteArrayRequestBody(null, it) }
    urlBuilder.setMethodAndBody(method, requestBody)
    val base = headers
    val headersBuilder = ActionDispatcher(16)
    for ((key, values) in base.headerMap) {
        // A header with several values is added once per value, in order.
        for (value in values) {
            headersBuilder.setPropertyChecked(key, value)
        }
    }
    urlBuilder.holder = headersBuilder.toStringArray().newBuilder()
    return HttpRequest(urlBuilder)
}
