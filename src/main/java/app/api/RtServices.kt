package app.api

import android.content.Context
import android.provider.Settings
import com.torlarel.app.model.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the app's Retrofit service. The app component builds one RtServices and sets [endpoint];
 * code without an instance at hand reads the same service through the companion's [rtService].
 */
class RtServices {
    val rtService: ApiService
        get() = endpoint

    companion object {
        /** The placeholder host the code names; [BASE_URL_PROPERTY] points the app elsewhere. */
        const val BASE_URL = "https://api.example/v2/"

        /** System property holding the base URL of the backend this run talks to. */
        const val BASE_URL_PROPERTY = "rt.api.baseUrl"

        lateinit var endpoint: ApiService

        val rtService: ApiService
            get() = endpoint

        /** The backend's base URL (ending in "/v2/"), from [BASE_URL_PROPERTY] when it is set. */
        @JvmStatic
        fun baseUrl(): String = System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotEmpty() } ?: BASE_URL

        /** Registers this device's push token with the backend; the result is not needed. */
        @JvmStatic
        fun registerDevice(context: Context, token: String) {
            val deviceUid = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
            rtService.registerNotifications(token, "Android", deviceUid).enqueue(object : Callback<BaseResponse> {
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {}
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {}
            })
        }
    }
}
