/*
 * Holds a kind code and two untyped slots whose meaning depends on the constructor used. The
 * Context constructor reads the app's manifest meta-data bundle into first and a token string from
 * it into second. As a Retrofit callback, it expects first to be a StoreDirectoryFragment and
 * second a travel-mode string, and it writes a duration label and a route into that fragment. The
 * companion builds one Context-based instance once and shares it.
 */
package app.core4

import android.content.Context
import android.content.pm.PackageManager
import android.os.BaseBundle
import android.widget.RadioButton

import com.instabug.library.util.InstabugSDKLogger
import com.torlarel.app.fragment.StoreDirectoryFragment
import com.torlarel.app.map.model.Directions
import com.torlarel.app.map.model.Route

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("SENSELESS_COMPARISON", "UNCHECKED_CAST")
class PipelineHolder : Callback<Directions> {

    @JvmField
    val kind: Int
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null

    constructor(i: Int, o1: Any?, o2: Any?) {
        this.kind = i
        this.first = o1
        this.second = o2
    }

    /**
     * The flag value is never read; it only selects this overload, which stores o1 in second and
     * o2 in first, the reverse of the three-argument constructor.
     */
    constructor(i: Int, o1: Any?, o2: Any?, flag: Boolean) {
        this.kind = i
        this.second = o1
        this.first = o2
    }

    /**
     * first and second start null.
     */
    constructor(i: Int) {
        kind = i
    }

    constructor(context: Context) {
        val bundle : BaseBundle?
        kind = 0
        // If the package lookup throws, the error is logged and first stays null, which also skips
        // the token read below.
        bundle = try {
            val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            applicationInfo.metaData
        } catch (t: Exception) {
            InstabugSDKLogger.e("IBG-Core", "Error while reading Android manifest config", t)
            null
        }
        first = bundle

        var s: String? = null
        if (bundle != null) {
            try {
                // If the key is absent, second can be null even when a bundle exists.
                s = bundle.getString("com.instabug.library.application_token")
            } catch (t: Exception) {
                InstabugSDKLogger.e("IBG-Core", "Error while reading token from Android Manifest", t)
            }
        }
        second = s
    }

    /**
     * Failures are ignored, so the label and the route stay as they were.
     */
    override fun onFailure(call: Call<Directions>, t: Throwable) {}

    override fun onResponse(call: Call<Directions>, response: Response<Directions>) {
        // Precondition: first must hold a StoreDirectoryFragment, or this cast throws before the
        // body is checked.
        val fragment = first as StoreDirectoryFragment
        // A null body returns with no changes.
        val directions = response.body() ?: return
        if (directions.status == "OK") {
            // Only the first route and its first leg are used, so an empty routes or legs list
            // would throw here.
            val leg = directions.routes[0].legs[0]
            val route = Route(
                "A",
                "B",
                leg.startLocation.lat.toDouble(),
                leg.startLocation.lng.toDouble(),
                leg.endLocation.lat.toDouble(),
                leg.endLocation.lng.toDouble(),
                directions.routes[0].overviewPolyline.points
            )
            // Integer division truncates at each step: a value of 5400 gives minutes 90, hours 1
            // and days 0, so the label reads "1 hr".
            val minutes = directions.routes[0].legs[0].duration.value / 60
            val hours = minutes / 60
            val days = hours / 24
            // Any other value, including null, updates optionText instead of optionView.
            if (second == "driving") {
                (fragment.binding!!.optionView as RadioButton).text = when {
                    days != 0 -> days.toString() + " day"
                    hours != 0 -> hours.toString() + " hr"
                    else -> minutes.toString() + " min"
                }
            } else {
                (fragment.binding!!.optionText as RadioButton).text = when {
                    days != 0 -> days.toString() + " day"
                    hours != 0 -> hours.toString() + " hr"
                    else -> minutes.toString() + " min"
                }
            }
            // A null routeLayer skips drawing, but the label above is already set.
            fragment.routeLayer?.showRoute(route, false)
        }
    }

    companion object {

        /**
         * Volatile makes an instance written inside the lock visible to the unlocked read in
         * getInstance.
         */
        @Volatile
        @JvmField
        var instance: PipelineHolder? = null

        @JvmStatic
        fun getInstance(context: Context): PipelineHolder {
            var result = instance
            if (result != null) {
                return result
            }

            synchronized(PipelineHolder::class.java) {
                // Reading again under the lock means two threads that both passed the first check
                // build only one instance.
                result = instance

                if (result == null) {
                    // Later calls ignore their context argument and return the instance built
                    // here.
                    val appContext = context.applicationContext
                    result = PipelineHolder(appContext)
                    instance = result
                }

                return result!!
            }
        }
    }
}
