package responses

import app.config4.DialogResultListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The answer nothing waits for ([kind] 18): the loyalty account reset's response
 * (ActionClickListener, manage cards) and the "recovery e-mail sent" dialog's button
 * (ResetRecoveryCallback, settings) need no further step, so both are taken as they come.
 */
class ResponseCallback<T>(@JvmField val kind: Int) : Callback<T>, DialogResultListener {
    override fun onResponse(call: Call<T>, response: Response<T>) {}

    override fun onFailure(call: Call<T>, t: Throwable) {}

    override fun onConfirm() {}

    override fun onCancel() {}
}
