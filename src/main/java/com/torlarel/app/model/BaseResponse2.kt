/*
 * Generic response envelope that Gson fills through private fields, exposing code, status, error
 * list and a typed payload only through read-only getters.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

open class BaseResponse2<T> {
    @SerializedName("responseCode")
    private var responseCode: Int? = null
    @SerializedName("responseStatus")
    private var responseStatus: String? = null
    @SerializedName("errors")
    private var errors: List<String>? = null
    /**
     * Mapped from the data key by field name; Gson can fill T only when the full generic type is
     * given at parse time.
     */
    private var data: T? = null

    fun getResponseCode(): Int? {
        return responseCode
    }

    fun getResponseStatus(): String? {
        return responseStatus
    }

    fun getErrors(): List<String>? {
        return errors
    }

    fun getData(): T? {
        return data
    }
}
