package app.contacts

import app.coroutine2.SortKeySelector
import app.coroutines.ContactPhonesQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import y40.e_2

internal class PhoneNumberLoadLambda(
    val viewModel: PhoneNumberViewModel,
    val offset: Ref.IntRef
) {

    // Loads pages of 1000 until an empty page arrives, then publishes the sorted numbers.
    suspend fun invoke(scope: CoroutineScope) {
        // When an earlier run already reached the empty page, fetching is skipped and only the
        // stored numbers are sorted and published again.
        if (viewModel.hasMore) {
            do {
                val phoneNumbers = withContext(Dispatchers.IO) {
                    ContactPhonesQuery(viewModel.context, offset.element, 19).invoke(this)
                } as List<String>
                viewModel.numbers = e_2.S(viewModel.numbers, phoneNumbers)
                viewModel.mutableLoading.j(false)
                // The offset is shared and keeps its value between runs, so a later run resumes
                // after the last page read.
                offset.element += 1000
                if (phoneNumbers.isEmpty()) {
                    viewModel.hasMore = false
                }
            } while (viewModel.hasMore)
        }

        val filtered = e_2.V(
                viewModel.numbers, compareBy<String>(
            SortKeySelector(6),
            SortKeySelector(7),
            CommentsAdapter(viewModel, 0),
            SortKeySelector(8)
        ))

        viewModel.mutableResults.j(filtered)
    }
}
