package app.coroutines

import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.config4.AppConfig
import app.config4.DialogHelper
import app.coroutine.BoundAction
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.AppInfoFragment
import com.torlarel.app.fragment.SubmitCommentFragment
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine bodies that screens start in their lifecycle scope; [kind] picks the body and
 * [target] is the screen.
 */
class UiTask(val target: Any, val arg: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // The patron code was accepted at the counter (ClickHandler 15): a review may be asked
            // for, then the screen closes and the page reloads (BoundAction 22).
            4 -> (target as AppInfoFragment).run {
                maybePromptReview()
                activityHolder?.let { (it.target as MainActivity).getTransactionManager().execute(BoundAction(22, it.target, redeemData.id)) }
            }
            // Posts the comment typed in the sheet on the sheet's discount, at the user's place.
            5 -> (target as SubmitCommentFragment).run {
                val loading = DialogHelper.createLoaderDialog(requireContext(), true)
                val response = try { RtServices.rtService.createDiscountComment(
                    AppConfig.storeData.id, discountData?.id,
                    locationManager.longitude().toFloat(), locationManager.latitude().toFloat(),
                    requireBinding().commentInput.text.toString()
                ) } finally {
                    loading?.cancel()
                }
                if (response is ApiSuccessResponse) submitListener?.onSubmitted()
                else DialogHelper.showErrorDialog(context, (response as ApiErrorResponse).errorMessage)
            }
        }
    }
}
