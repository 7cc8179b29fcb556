package app.contacts

import android.content.Context
import android.telephony.PhoneNumberUtils
import androidx.lifecycle.b1_2
import androidx.lifecycle.i0_2
import app.api.OrderRepository
import app.livedata.LoginStateHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import q50.g_2
import y40.e_2

internal class PhoneNumberViewModel(
   val context: Context,
   val networkDataSource: OrderRepository
) : b1_2() {
    val mutableResults = i0_2<Any?>()

    val results: i0_2<Any?> = mutableResults

    val mutableLoading = LoginStateHolder()

    val loading: LoginStateHolder = mutableLoading

    val mutableError = LoginStateHolder()

    val error: LoginStateHolder = mutableError

    val mutableDone = LoginStateHolder()

    val done: LoginStateHolder = mutableDone

    var numbers: List<String> = emptyList()


    /**
     * Starts true so the first load runs; only an empty page sets it false.
     */
    var hasMore: Boolean = true

    companion object {
        fun isPhoneLike(viewModel: PhoneNumberViewModel, s: String): Boolean {
            // first() throws on an empty string, so callers must pass at least one character.
            val firstChar = s.first()
            val hasOpen = g_2.n(s, "(", false)
            val hasPlus = g_2.n(s, "+", false)
            return firstChar.isDigit() || hasOpen || hasPlus
        }
    }


    suspend fun fetchNormalizedNumbers(contactId: Long): List<String> {

        return e_2.C(
            (withContext(Dispatchers.IO) { ContactPhonesLoader(context, contactId, 0).invoke(this) } as List<String>)
                .map {
                    // Whitespace is dropped before separators are stripped, leaving digits and
                    // dial characters for formatting.
                    PhoneNumberUtils.stripSeparators(it.filterNot { it.isWhitespace() })
                }
                .map { PhoneNumberUtils.formatNumber(it, "US") }
        )
    }


}
