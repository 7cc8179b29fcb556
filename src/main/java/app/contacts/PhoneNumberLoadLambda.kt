/*
 * Runs as a coroutine body that pages contact records into the view model and then publishes them
 * sorted. The offset holder is changed in place, so its value outlasts this run. Paging stops for
 * good once hasMore on the view model is false.
 */
package app.contacts

import app.coroutine2.SortKeySelector
import app.coroutines.ContactPhonesQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import kotlin.coroutines.Continuation

internal class PhoneNumberLoadLambda(
    val viewModel: PhoneNumberViewModel,
    val offset: Ref.IntRef,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    // Loads pages of 1000 until an empty page arrives, then publishes the sorted numbers.
    override suspend fun invoke(scope: CoroutineScope) {
        // When paging has already finished, the loop is skipped and only the numbers already held
        // are sorted again.
        if (viewModel.hasMore) {
            do {
                val phoneNumbers = withContext(Dispatchers.IO) {
                    ContactPhonesQuery(viewModel.context, offset.element).run()
                } as List<ContactData>
                // Each page produces a new list. Loading is set false after every page, including
                // the first.
                viewModel.numbers = viewModel.numbers + phoneNumbers
                viewModel.mutableLoading.value = false
                // The offset advances even for the empty page. For example, pages read at 0 and
                // 1000 followed by an empty page at 2000 leave the offset at 3000.
                offset.element += 1000
                if (phoneNumbers.isEmpty()) {
                    viewModel.hasMore = false
                }
            } while (viewModel.hasMore)
        }

        // compareBy applies the selectors in order, and each later one only breaks ties left by
        // the ones before it.
        val filtered = viewModel.numbers.sortedWith(compareBy<ContactData>(
            SortKeySelector(6),
            SortKeySelector(7),
            CommentsAdapter(viewModel, 0),
            SortKeySelector(8)
        ))

        viewModel.mutableResults.value = filtered
    }
}
