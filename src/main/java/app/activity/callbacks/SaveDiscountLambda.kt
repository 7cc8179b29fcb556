/*
 * Sends a save or unsave request for a feed item and applies the reply to it. A successful reply
 * copies the interactive flag, may show an alert snackbar with an action, posts the new clip
 * status and may refresh the page. An error reply posts a status without animation.
 */
package app.activity.callbacks

import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import app.api.RtServices
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.DiscountsFeedResponse
import app.feed.TypedClickListener
import app.snackbar.SnackbarBuilder
import kotlinx.coroutines.CoroutineScope
import app.support2.SnackbarHelper

/** Saves or unsaves a feed item's discount and updates its clip state from the response. */
class SaveDiscountLambda(
    val activity: MainActivity,
    val item: DiscountsFeedResponse.FeedItem,
    val allowMessage: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The service is initialised before rtService is read.
        activity.initRtService()
        val response = RtServices.rtService.saveCompact(item.id, allowMessage)
        if (response is ApiSuccessResponse) {
            val responseData = response.body.getData()
            // A success with no data changes nothing.
            responseData?.let {
                item.discountData.settings.interactive_disabled = it.isInteractiveDisabled
                MainActivity.DEFAULT_VALUE
                if (it.alert == true) {
                    // A missing alert text shows as an empty message.
                    val snack = SnackbarBuilder.make(
                        activity.findViewById(R.id.parentContainer),
                        it.alertCopy ?: "",
                        4000,
                    )
                    snack.prepare()
                    snack.setAction(
                        it.alertButton,
                        TypedClickListener(20, it, activity),
                    )
                    SnackbarHelper.applyStyle(activity, snack)
                    snack.show()
                }
                MainActivity.postOfferClipStatus(activity, it.status, item, it.showAnimation)
                if (it.isRefreshPage) {
                    activity.refreshPage()
                }
            }
        } else if (response is ApiErrorResponse) {
            // The posted status is the opposite of allowMessage, the value that was sent. Replies
            // that are neither success nor error do nothing.
            MainActivity.postOfferClipStatus(activity, !allowMessage, item, false)
        }
    }
}
