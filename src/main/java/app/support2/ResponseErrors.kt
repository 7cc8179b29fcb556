package app.support2

import com.google.gson.Gson
import com.torlarel.app.model.BaseResponse
import retrofit2.Response

/** Reads the envelope ({responseCode, responseStatus, errors}) of a response that failed. */
object ResponseErrors {
    @JvmStatic
    fun parse(response: Response<*>): BaseResponse =
        runCatching { Gson().fromJson(response.errorBody()?.charStream(), BaseResponse::class.java) }.getOrNull()
            ?: BaseResponse(response.code(), response.message())
}
