package app.api

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored session token (preference "auth_token" of TORLAREL_PREF, written at sign-in)
 * as X-Auth-Token on every request that has none of its own.
 */
class TokenAuthInterceptor(private val context: Context, val platformId: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = context.getSharedPreferences("TORLAREL_PREF", Context.MODE_PRIVATE).getString("auth_token", null)
        if (token.isNullOrEmpty() || request.header("X-Auth-Token") != null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("X-Auth-Token", token).build())
    }
}
