/*
 * Reads contacts from the Android contacts provider, sorted by display name, and turns each one
 * that reports at least one phone number into a ContactData with an empty number list. A
 * non-negative label pages the results through the sort clause, and use closes the cursor after
 * the rows are read.
 */
package app.coroutines

import android.content.Context
import android.provider.ContactsContract
import app.contacts.ContactData
import app.contacts.ContactColumns
import android.net.Uri

class ContactPhonesQuery(private val receiver: Context, val label: Int) {

    suspend fun run(): List<ContactData> {

        val contacts = arrayListOf<ContactData>()
        // Gets the content resolver
        val cr = receiver.contentResolver
        // Queries the contacts ContentProvider
        val projection = ContactColumns.contactsSummaryColumns
        cr.query(
                ContactsContract.Contacts.CONTENT_URI,
                projection,
                if(!"".isNullOrEmpty()) ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?" else null,
                if(!"".isNullOrEmpty()) arrayOf("%%") else null,
                if (label>-1) {
                    // For example, label 2000 returns the rows ranked 2001 to 3000 by name.
                    ContactsContract.Contacts.DISPLAY_NAME + " ASC LIMIT 1000 OFFSET " + label
                }else {
                    ContactsContract.Contacts.DISPLAY_NAME + " ASC"
                }

        )?.use { cursor ->
            if (cursor.moveToFirst()){

                do {
                    val hasNumber = cursor.getString(cursor.getColumnIndexOrThrow(projection[3]))
                    // A null or non-numeric value throws a NumberFormatException here and stops
                    // the whole query.
                    val num = Integer.parseInt(hasNumber)
                    if(num>0){
                        val id = cursor.getLong(cursor.getColumnIndexOrThrow(projection[0]))
                        // A missing name becomes an empty string.
                        val name = cursor.getString(cursor.getColumnIndexOrThrow(projection[2])) ?: ""

                        val uri = Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow(projection[4])) ?: "")
                        val starredIndex = cursor.getColumnIndex(projection[5])
                        val starred = if(cursor.isNull(starredIndex)) null else cursor.getInt(starredIndex)
                        // A null starred value counts as not starred.
                        val isStarred = (starred ?:0) == 1
                        contacts.add(ContactData(id, name, listOf<String>(), uri, isStarred))
                    }


                }while (cursor.moveToNext())
            }
        }

        return contacts
    }

}
