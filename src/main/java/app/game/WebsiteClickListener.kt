/*
 * On click, opens the game's web_url as a website feature in MainActivity. Both action branches do
 * the same, and nothing happens when the data or its URL is null.
 */
package app.game

import android.view.View
import app.config4.RouteType
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.game.model.GameData
import com.torlarel.app.model.Feature

class WebsiteClickListener(private val gameData: GameData?, private val fragment: GameFragment,private val action: Int): View.OnClickListener {
    override  fun onClick(view : View?) {
        when(action){
            0 -> {
                // The host activity must be MainActivity; any other host makes the cast throw
                // ClassCastException.
                gameData?.web_url?.let {
                    val feature: Feature = Feature(it, RouteType.WEBSITE.routeType)
                    (fragment.activity as MainActivity).navigateToFeature(feature, null)
                }
            }
            else ->gameData?.web_url?.let {
                val feature: Feature = Feature(it, RouteType.WEBSITE.routeType)
                (fragment.activity as MainActivity).navigateToFeature(feature, null)
            }
        }
    }
}
