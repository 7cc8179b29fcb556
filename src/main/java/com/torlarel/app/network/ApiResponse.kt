package com.torlarel.app.network

import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import com.google.gson.Gson
import com.torlarel.app.model.BaseResponse
import retrofit2.Response

/**
 * What a suspend call of the API returns instead of throwing: ApiSuccessResponse with the parsed
 * body, or ApiErrorResponse with the HTTP code (40001 when no response came back), a message and
 * the error body.
 */
abstract class ApiResponse<T> {
    companion object {
        /** Code given when the request failed before any response came back. */
        const val NO_CONNECTION = 40001

        fun <T> create(response: Response<T>): ApiResponse<T> {
            val body = response.body()
            if (response.isSuccessful && body != null) return ApiSuccessResponse(body)
            val raw = response.errorBody()?.string()
            // The message is the answer's first error text; the raw body only when it has none.
            val first = runCatching { Gson().fromJson(raw, BaseResponse::class.java)?.errors?.firstOrNull() }.getOrNull()
            return ApiErrorResponse(response.code(), first ?: raw?.takeIf { it.isNotEmpty() } ?: response.message(), raw)
        }

        fun <T> create(error: Throwable): ApiResponse<T> =
            ApiErrorResponse(NO_CONNECTION, error.message ?: "Cannot connect to internet. Try again later.")
    }
}
