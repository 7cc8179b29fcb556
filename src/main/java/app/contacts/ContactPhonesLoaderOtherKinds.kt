package app.contacts

import app.compose2.ObservableHolder
import app.state.ContactIdState

// ContactPhonesLoader.kt, first-commit lines: its other kind, which publishes a contact id to a Compose
// state holder (app.compose2.ObservableHolder, app.state.ContactIdState, names the tree lacks); no caller
// in the tree constructs ContactPhonesLoader with a kind other than 0.
internal fun ContactPhonesLoader.publishContactId(): Any {
    when (kind) {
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
