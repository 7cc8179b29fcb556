package callback

import android.widget.ArrayAdapter
import com.torlarel.app.model.StatesData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The answer to a list load that fills a drop-down; [kind] 3 is the edit-account form's states
 * ([target] the form, [adapter] its state field's adapter). A failed load leaves the list empty.
 */
class CallbackHandle(val kind: Int, val target: Any?, val adapter: ArrayAdapter<String>) : Callback<StatesData> {
    override fun onResponse(call: Call<StatesData>, response: Response<StatesData>) {
        val states = response.body()?.statesList
        if (!response.isSuccessful || states == null) return
        adapter.clear()
        adapter.addAll(states)
        adapter.notifyDataSetChanged()
    }

    override fun onFailure(call: Call<StatesData>, t: Throwable) {}
}
