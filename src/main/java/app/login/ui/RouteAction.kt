package app.login.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jalvivio.client.android.app.gpm.R

/** From the phone sign-in screen (v4) to the web view, for a link of its terms copy. */
data class RouteAction(val url: String) : NavDirections {
    override val actionId: Int get() = R.id.action_phoneLoginV4Fragment_to_webViewFragment

    override val arguments: Bundle get() = Bundle().apply { putString("url", url) }
}
