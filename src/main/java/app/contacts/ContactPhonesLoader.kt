/*
 * Reads the phone numbers stored for one contact through the content resolver and returns them as
 * a list of strings. Only kind 0 runs a query; any other kind throws IllegalArgumentException. The
 * source is cast to Context, so it must be one.
 */
package app.contacts

import android.content.Context
import android.provider.ContactsContract
import kotlinx.coroutines.CoroutineScope

internal class ContactPhonesLoader(
     val source: Any,
     val contactId: Long,
    val kind: Int
) {
    // Kind 0 reads the contact's phone numbers (the other kind waits in ContactPhonesLoaderOtherKinds.kt).
    suspend fun invoke(scope: CoroutineScope): Any {
        when (kind) {
            0 ->{
                val phones = ArrayList<String>()
                val resolver = (source as Context).contentResolver

                // The contact id is passed as a bound selection argument rather than placed in the
                // where clause. If the resolver returns a null cursor, the empty list is returned.
                val cursor = resolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} =?",
                    arrayOf(contactId.toString()),
                    null
                )
                cursor?.use {
                    if (it.moveToFirst()) {
                        do {
                            // getColumnIndexOrThrow throws if the cursor has no NUMBER column.
                            val number = it.getString(it.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                            phones.add(number)
                        } while (it.moveToNext())
                    }
                }
                return phones
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
