package app.contacts

import android.content.Context
import android.provider.ContactsContract
import app.compose2.ObservableHolder
import app.state.ContactIdState
import kotlinx.coroutines.CoroutineScope

internal class ContactPhonesLoader(
     val source: Any,
     val contactId: Long,
    val kind: Int
) {
    // Kind 0 reads the contact's phone numbers; any other kind publishes the contact id to the holder.
    suspend fun invoke(scope: CoroutineScope): Any {
        // Kind 0 needs a Context as source and any other kind an ObservableHolder; a mismatch
        // throws ClassCastException.
        when (kind) {
            0 ->{
                val phones = ArrayList<String>()
                val resolver = (source as Context).contentResolver

                val cursor = resolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} =?",
                    arrayOf(contactId.toString()),
                    null
                )
                // A null cursor or one with no rows yields an empty list.
                cursor?.use {
                    if (it.moveToFirst()) {
                        do {
                            val number = it.getString(it.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                            phones.add(number)
                        } while (it.moveToNext())
                    }
                }
                return phones
            }
            else -> {
                val holder = source as ObservableHolder<ContactIdState?>
                // A non-null value is cleared first, so observers see null before the new id
                // state.
                if (holder.getValue() != null) {
                    holder.setValue(null)
                }
                holder.setValue(ContactIdState(contactId))
                return Unit
            }
        }
    }
}
