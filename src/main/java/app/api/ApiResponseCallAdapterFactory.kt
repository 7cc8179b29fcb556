/*
 * Makes Retrofit deliver every outcome of a call whose result type is ApiResponse<T> as a value.
 * get accepts only Call<ApiResponse<T>>, tells Retrofit to convert the body as T, and wraps each
 * call in ApiResponseCall. That wrapper passes both the response and any thrown failure to
 * ApiResponse.create and hands the result back inside a successful Response.
 */
package app.api

import com.torlarel.app.network.ApiResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/** Lets ApiService's suspend functions return ApiResponse<T>: every outcome becomes a value. */
class ApiResponseCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its other adapter factories, so a raw Call or any other
        // return type is left to them.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val inner = getParameterUpperBound(0, returnType)
        if (getRawType(inner) != ApiResponse::class.java || inner !is ParameterizedType) return null
        // Example: for Call<ApiResponse<List<String>>>, inner is ApiResponse<List<String>> and
        // bodyType is List<String>, the type the converter parses.
        val bodyType = getParameterUpperBound(0, inner)
        return object : CallAdapter<Any, Call<ApiResponse<Any>>> {
            override fun responseType(): Type = bodyType
            override fun adapt(call: Call<Any>): Call<ApiResponse<Any>> = ApiResponseCall(call)
        }
    }

    private class ApiResponseCall<T>(private val delegate: Call<T>) : Call<ApiResponse<T>> {
        /**
         * Failures also go to onResponse, so the caller's onFailure is never invoked from here.
         */
        override fun enqueue(callback: Callback<ApiResponse<T>>) {
            delegate.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    callback.onResponse(this@ApiResponseCall, Response.success(ApiResponse.create(response)))
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    callback.onResponse(this@ApiResponseCall, Response.success(ApiResponse.create<T>(t)))
                }
            })
        }

        /**
         * A thrown Exception becomes a value, as in enqueue; an Error still propagates.
         */
        override fun execute(): Response<ApiResponse<T>> =
            Response.success(try { ApiResponse.create(delegate.execute()) } catch (e: Exception) { ApiResponse.create(e) })

        /**
         * The delegate is cloned because a Call runs only once, and it is rewrapped so the copy
         * keeps this adaptation.
         */
        override fun clone(): Call<ApiResponse<T>> = ApiResponseCall(delegate.clone())
        override fun isExecuted(): Boolean = delegate.isExecuted
        /**
         * Cancellation and state are forwarded, so cancelling the wrapper cancels the real
         * request.
         */
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
