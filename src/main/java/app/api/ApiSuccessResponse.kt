package app.api

import com.torlarel.app.network.ApiResponse

/** A call that came back with a 2xx code and a body. */
data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()
