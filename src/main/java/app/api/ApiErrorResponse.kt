package app.api

import com.torlarel.app.network.ApiResponse

/** A call that came back with an error code, or none at all (ApiResponse.NO_CONNECTION), and its error body, if any. */
data class ApiErrorResponse<T>(val code: Int, val errorMessage: String, val errorBody: String? = null) : ApiResponse<T>()
