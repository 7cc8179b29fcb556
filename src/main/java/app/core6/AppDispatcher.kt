/*
 * Serves as a Retrofit callback for a cards request and as a dialog result listener, acting on the
 * wrapped delegate according to kind. Card responses pass their data list, or null, to the
 * delegate's applyItems. Dialog confirmation asks for fine location permission, and cancellation
 * may start SplashVersionLoader. The companion holds shared context fields and thin wrappers over
 * the Instabug SDK.
 */
package app.core6

import android.content.Context

import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope

import app.cards.CardsCallback
import com.instabug.library.Instabug
import androidx.fragment.app.Fragment
import app.config4.DialogResultListener
import com.instabug.library.core.InstabugCore
import app.activity.callbacks.SplashVersionLoader
import com.instabug.library.Feature
import com.instabug.library.InstabugStateProvider
import com.instabug.library.InstabugState

import com.torlarel.app.activity.SplashActivity
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.CardsResponse

import java.util.Locale

import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AppDispatcher(@JvmField val delegate: Any?, @JvmField val kind: Int) :
    Callback<BaseResponse2<CardsResponse>>,
    DialogResultListener {

    companion object {
        @JvmField
        @Volatile
        var instance: AppDispatcher? = null

        @JvmField
        var appContext: Context? = null

        @JvmField
        var shared: AppDispatcher? = null

        @JvmStatic
        fun getAppContext(): Context? {
            // The stored appContext wins; Instabug's application context is the fallback, and null
            // results when neither exists.
            appContext?.let { return it }
            Instabug.getApplicationContext()?.let { return it }
            return null
        }

        @JvmStatic
        fun getLocale(context: Context?): Locale? =
            Instabug.getLocale(context)

        /**
         * Maps by enum name, so valueOf throws IllegalArgumentException if the SDK returns a theme
         * with no ColorTheme constant of the same name.
         */
        @JvmStatic
        fun getTheme(): ColorTheme? =
            Instabug.getTheme()?.let { ColorTheme.valueOf(it.name) }

        @JvmStatic
        fun isSdkBuilt(): Boolean {
            // Built means the SDK reports itself built and the state is neither NOT_BUILT nor BUILDING.
            // Every other state counts as built.
            if (Instabug.isBuilt()) {
                if ((InstabugStateProvider.getInstance().state as InstabugState) != InstabugState.NOT_BUILT &&
                    (InstabugStateProvider.getInstance().state as InstabugState) != InstabugState.BUILDING) {
                    return true
                }
            }
            return false
        }

        /**
         * All three checks must pass; the && chain queries the feature only after the SDK counts
         * as built.
         */
        @JvmStatic
        fun isInstabugEnabled(): Boolean =
            isSdkBuilt() && InstabugCore.isFeatureAvailable("INSTABUG") &&
                InstabugCore.getFeatureState("INSTABUG") == Feature.State.ENABLED

        @JvmStatic
        fun pauseSdk() {
            Instabug.pauseSdk()
        }

        @JvmStatic
        @Synchronized
        fun disableSdk() {
            Instabug.disable()
        }

        /** Turns the feedback SDK back on (its public enable), as the game page does when it closes. */
        @JvmStatic
        @Synchronized
        fun runWhenReady() {
            Instabug.enable()
        }
    }

    private fun onNoop() {}

    /**
     * A null body or null data reaches applyItems as null, the same as a failure; a delegate that
     * is not a CardsCallback throws ClassCastException.
     */
    override fun onResponse(call: Call<BaseResponse2<CardsResponse>>, response: Response<BaseResponse2<CardsResponse>>) {
        (delegate as CardsCallback).applyItems((response.body()?.getData() as CardsResponse?)?.cardDataList)
    }

    override fun onFailure(call: Call<BaseResponse2<CardsResponse>>, t: Throwable) {
        (delegate as CardsCallback).applyItems(null)
    }

    override fun onConfirm() {
        when (kind) {
            // Kind 13 expects a Fragment delegate and asks through its host activity; every other
            // kind expects a SplashActivity. The request code is 0 either way.
            13 -> ActivityCompat.requestPermissions((delegate as Fragment).requireActivity(), arrayOf("android.permission.ACCESS_FINE_LOCATION"), 0)
            else -> ActivityCompat.requestPermissions(delegate as SplashActivity, arrayOf("android.permission.ACCESS_FINE_LOCATION"), 0)
        }
    }

    override fun onCancel() {
        when (kind) {
            13 -> {}
            else -> {
                val activity = delegate as SplashActivity
                // The loader runs in the activity's lifecycleScope, so it is cancelled if the
                // activity is destroyed.
                activity.lifecycleScope.launch { SplashVersionLoader(activity, 1).load() }
            }
        }
    }
}
