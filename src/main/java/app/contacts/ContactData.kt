/*
 * Immutable contact row; data-class equality compares all five fields.
 */
package app.contacts

import android.net.Uri

data class ContactData(
    val contactId: Long,
    val name: String?,
    val phoneNumber: List<*>,
    val avatar: Uri?,
    val fav: Boolean
)
