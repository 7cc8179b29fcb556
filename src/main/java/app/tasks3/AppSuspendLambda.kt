package app.tasks3

import app.api.ApiSuccessResponse
import app.contacts.ContactData
import app.contacts.ContactsListFragment
import app.contacts.FragmentCallback
import app.contacts.PhoneNumberListDialog
import app.contacts.PhoneNumberViewModel
import app.feed.DiscountsViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Work launched in a coroutine scope; [kind] picks it. 21: after a feed page has loaded, the
 * header for that page ([arg] is the page id), then the loading state is cleared. 15: a tapped
 * contact ([arg]) of the contacts list: its numbers, on a sheet to pick one. 16: a picked number
 * ([arg]): the invite the server makes for it goes with the number to the SMS app (the screen
 * observes it as the view model's error, FragmentCallback 2), else a message (done, 3).
 */
class AppSuspendLambda(
    val target: Any?,
    val arg: Any?,
    completion: Continuation<Unit>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            21 -> {
                val viewModel = target as DiscountsViewModel
                val response = viewModel.networkDataSource.api.getHeaderWithPage(
                    viewModel.locationManager.latitude().toString(),
                    viewModel.locationManager.longitude().toString(),
                    arg as String?
                )
                if (response is ApiSuccessResponse) {
                    response.body.getData()?.let { viewModel.headerLiveData.value = it }
                }
                viewModel.loadingState.value = false
            }
            15 -> {
                val fragment = target as ContactsListFragment
                val numbers = fragment.viewModel.fetchNormalizedNumbers((arg as ContactData).contactId)
                val dialog = PhoneNumberListDialog(numbers, FragmentCallback(fragment, 4))
                dialog.show(fragment.childFragmentManager, dialog.tag)
            }
            16 -> {
                val recipient = arg as String
                val viewModel = target as PhoneNumberViewModel
                val response = viewModel.networkDataSource.api.generateInviteLink(recipient)
                // Shown when the body has no usable error text, or when the call did not succeed.
                var message = "Something went wrong!"
                val body = (response as? ApiSuccessResponse)?.body
                val shareUrl = body?.getData()?.shareUrl
                if (!shareUrl.isNullOrEmpty()) {
                    viewModel.mutableError.value = Pair(recipient, shareUrl)
                } else {
                    body?.getErrors()?.firstOrNull()?.let { message = it }
                    viewModel.mutableDone.value = message
                }
                viewModel.mutableLoading.value = false
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
