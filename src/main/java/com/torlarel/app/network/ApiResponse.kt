package com.torlarel.app.network

import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import retrofit2.Response

/**
 * What a suspend call of the API returns instead of throwing: ApiSuccessResponse with the parsed
 * body, or ApiErrorResponse with the HTTP code (40001 when no response came back) and a message.
 */
abstract class ApiResponse<T> {
    companion object {
        /** Code given when the request failed before any response came back. */
        const val NO_CONNECTION = 40001

        fun <T> create(response: Response<T>): ApiResponse<T> {
            val body = response.body()
            if (response.isSuccessful && body != null) return ApiSuccessResponse(body)
            val message = response.errorBody()?.string()?.takeIf { it.isNotEmpty() } ?: response.message()
            return ApiErrorResponse(response.code(), message)
        }

        fun <T> create(error: Throwable): ApiResponse<T> =
            ApiErrorResponse(NO_CONNECTION, error.message ?: "Cannot connect to internet. Try again later.")
    }
}
