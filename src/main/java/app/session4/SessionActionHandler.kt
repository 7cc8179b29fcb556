package app.session4

import android.view.View
import app.carwash.QrScanFragment
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.CarWashCodeData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback dispatcher: [type] selects the behaviour and [target] holds the object it works on.
 */
open class SessionActionHandler : Callback<BaseResponse2<CarWashCodeData>> {

    @JvmField
    val type: Int

    @JvmField
    var target: Any? = null

    override fun onResponse(call: Call<BaseResponse2<CarWashCodeData>>, response: Response<BaseResponse2<CarWashCodeData>>) {
        when (type) {
            // Kind 6 (a list's refresh indicator) and the rest (retrofit's future call adapter), like the
            // class's other members, are in SessionActionHandlerLibraryKinds.kt.
            7 -> {
                val sheet = target as QrScanFragment
                // On success the sheet is closed through a back press and its listener receives true.
                // On failure the sheet stays open in its error state, and the listener is not called.
                if (response.raw().isSuccessful) {
                    sheet.requireActivity().onBackPressed()
                    val body = response.body() as BaseResponse2<*>?
                    if (body != null) {
                        val data = body.getData() as CarWashCodeData?
                    }
                    sheet.listener!!.invoke(true)
                } else {
                    sheet.binding.boxContainer.visibility = View.VISIBLE
                    sheet.binding.iconView.visibility = View.INVISIBLE
                    sheet.binding.statusIcon.setImageResource(R.drawable.ic_alert)
                    sheet.binding.imageView.text = "Error"
                    sheet.binding.titleView.text = "Retry"
                }
                return
            }
        }
    }

    override fun onFailure(call: Call<BaseResponse2<CarWashCodeData>>, t: Throwable) {
        when (type) {
            // A transport failure sets only the error texts. It does not change the visibility or
            // icon updates made for an unsuccessful response.
            7 -> {
                val sheet = target as QrScanFragment
                sheet.binding.imageView.text = "Error"
                sheet.binding.titleView.text = "Retry"
                return
            }
        }
    }

    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }
}
