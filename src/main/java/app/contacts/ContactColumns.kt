package app.contacts

import android.provider.ContactsContract

/** The contacts provider's columns that the contacts list reads, at the indexes ContactPhonesQuery reads them. */
object ContactColumns {
    @JvmField
    val contactsSummaryColumns = arrayOf(
        ContactsContract.Contacts._ID,
        ContactsContract.Contacts.LOOKUP_KEY,
        ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
        ContactsContract.Contacts.HAS_PHONE_NUMBER,
        ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
        ContactsContract.Contacts.STARRED,
    )
}
