package app.coroutines

import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.config4.AppConfig
import app.config4.DialogHelper
import com.torlarel.app.fragment.SubmitCommentFragment
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine bodies that screens start in their lifecycle scope; [kind] picks the body and
 * [target] is the screen.
 */
class UiTask(val target: Any, val arg: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // Posts the comment typed in the sheet on the sheet's discount, at the user's place.
            5 -> (target as SubmitCommentFragment).run {
                val loading = DialogHelper.createLoaderDialog(requireContext(), true)
                val response = RtServices.rtService.createDiscountComment(
                    AppConfig.storeData.id, discountData?.id,
                    locationManager.longitude().toFloat(), locationManager.latitude().toFloat(),
                    requireBinding().commentInput.text.toString()
                )
                loading?.cancel()
                if (response is ApiSuccessResponse) submitListener?.onSubmitted()
                else DialogHelper.showErrorDialog(context, (response as ApiErrorResponse).errorMessage)
            }
        }
    }
}
