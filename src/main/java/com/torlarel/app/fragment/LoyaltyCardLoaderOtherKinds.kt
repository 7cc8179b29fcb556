// Another job of the class LoyaltyCardLoader, moved out of LoyaltyCardLoader.kt verbatim: loadCard, a web page's
// card reload (the user's loyalty card saved, then the host activity refreshed or left). No file of the tree or the
// first commit calls it, and it names members this tree's RTWebViewFragment lacks (prepareCardRequest, hostActivity,
// HostActivity.onRefresh/onBack). The class's other job, extractFrames (the clip upload's frames), is in the build.
// Kept out of the build (excluded-sources.txt).
package com.torlarel.app.fragment

// LoyaltyCardLoader.kt, first-commit lines 6-11:
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.LoyaltyUserCard
import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import app.api.RtServices
import i70.Logging
// LoyaltyCardLoader.kt, first-commit lines 16-50:
internal class LoyaltyCardLoader(
    private val fragment: RTWebViewFragment,
    private val showEmpty: Boolean,
) {
    /**
     * The dialog is cancelled before the response is inspected, so it closes for success, error
     * and any other response kind alike.
     */
    suspend fun loadCard() {
        fragment.dialog?.show()
        fragment.prepareCardRequest()
        val response = RtServices.rtService.getLoyaltyUserCard()
        fragment.dialog?.cancel()

        when (response) {
            is ApiSuccessResponse -> {
                fragment.dataStoreManager.saveFlag(true)
                fragment.dataStoreManager.saveCard((response.body as BaseResponse2<LoyaltyUserCard>).data)
            }
            is ApiErrorResponse -> {
                // Only a 405 clears the stored flag; other error codes keep the flag and card
                // saved earlier.
                if (response.code == 405) fragment.dataStoreManager.saveFlag(false)
            }
            else -> {}
        }

        // Navigation runs whatever the response was.
        if (showEmpty) {
            fragment.hostActivity?.let { (it as HostActivity).onRefresh() }
        } else {
            fragment.hostActivity?.let { (it as HostActivity).onBack() }
        }
    }

