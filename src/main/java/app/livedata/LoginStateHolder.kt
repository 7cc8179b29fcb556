package app.livedata

import androidx.lifecycle.MutableLiveData

/** A view model's observable state (loading flags, data, messages, login results). */
open class LoginStateHolder : MutableLiveData<Any?>() {
    /** Sets the value from any thread (posted to the main thread). */
    fun post(value: Any?) = postValue(value)
}
