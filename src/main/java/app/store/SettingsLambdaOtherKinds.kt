// The other kind of the merged class SettingsLambda, moved out of SettingsLambda.kt verbatim: it cleared a contact id
// held for Compose (app.compose2.ObservableHolder of app.compose.ContactIdState, names the tree lacks), like the other
// kind of app/contacts/ContactPhonesLoader; no file of the tree or the first commit constructs SettingsLambda with a
// kind other than 0 (LoyaltyPrefsRepository.saveFlag builds kind 0). Kept out of the build (excluded-sources.txt).
package app.store

// SettingsLambda.kt, first-commit lines 4-5:
import app.compose.ContactIdState
import app.compose2.ObservableHolder
// SettingsLambda.kt, first-commit lines 15 and 21-26:
        // Kind 0 stores the flag; any other kind clears the holder.
            else -> {
                val holder = target as ObservableHolder<ContactIdState>
                // Only writes when a value is present, so an already-empty holder is left alone.
                if (holder.value != null)
                    holder.value = null
            }
