/*
 * Holds the state for contact phone numbers: the published results, the loading, error and done
 * holders, the accumulated records and the paging flag that PhoneNumberLoadLambda reads and
 * writes. It also loads a single contact's numbers on the IO dispatcher, then cleans, formats and
 * de-duplicates them.
 */
package app.contacts

import android.content.Context
import android.telephony.PhoneNumberUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.api.OrderRepository
import app.livedata.LoginStateHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhoneNumberViewModel(
   val context: Context,
   val networkDataSource: OrderRepository
) : ViewModel() {
    val mutableResults = MutableLiveData<Any?>()

    /**
     * Each public holder is the same object as its mutable counterpart, not a read-only view.
     */
    val results: MutableLiveData<Any?> = mutableResults

    val mutableLoading = LoginStateHolder()

    val loading: LoginStateHolder = mutableLoading

    val mutableError = LoginStateHolder()

    val error: LoginStateHolder = mutableError

    val mutableDone = LoginStateHolder()

    val done: LoginStateHolder = mutableDone

    /**
     * Replaced with a longer list after each page in PhoneNumberLoadLambda, which then sorts it.
     */
    var numbers: List<ContactData> = emptyList()


    /**
     * Set false once an empty page is read, and nothing shown sets it back to true.
     */
    var hasMore: Boolean = true

    companion object {
        /**
         * first() throws on an empty string. For example, "(555)" and "+1 2" pass, while "ext 5"
         * fails.
         */
        fun isPhoneLike(viewModel: PhoneNumberViewModel, s: String): Boolean {
            val firstChar = s.first()
            val hasOpen = s.contains("(", false)
            val hasPlus = s.contains("+", false)
            return firstChar.isDigit() || hasOpen || hasPlus
        }
    }


    suspend fun fetchNormalizedNumbers(contactId: Long): List<String> {

        // distinct runs after formatting, so two spellings that format to the same string are kept
        // only once.
        return (
            (withContext(Dispatchers.IO) { ContactPhonesLoader(context, contactId, 0).invoke(this) } as List<String>)
                .map {
                    // For example, "555-123 4567" loses its space, then its separators, becoming
                    // "5551234567" before it is formatted.
                    PhoneNumberUtils.stripSeparators(it.filterNot { it.isWhitespace() })
                }
                .map { PhoneNumberUtils.formatNumber(it, "US") }
        ).distinct()
    }


}
