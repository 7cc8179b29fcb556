// Another version's kind 7 of the merged class TaskDispatcher, moved out of TaskDispatcher.kt verbatim: the answer of
// a loyalty profile form (LoyaltyProfileFragment, with titleField, stateList, promoCheckBox...), which this tree does not
// hold and no file constructs; this tree's profile form, EditAccountFragment, takes its answer in handler.Performance 7.
// Kept out of the build (excluded-sources.txt).
package app.dispatch4

// TaskDispatcher.kt, first-commit lines 25-27:
import com.torlarel.app.fragment.LoyaltyProfileFragment
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.LoyaltyProfile
// TaskDispatcher.kt, first-commit lines 178-204:
            7 -> {
                val fragment = payload as LoyaltyProfileFragment
                // Fields are filled only on a successful response. An unsuccessful one leaves the
                // form unchanged.
                if (response.raw.successful) {
                    val data = (response.body as BaseResponse2).getData() as LoyaltyProfile
                    fragment.titleField.setText(data.getTitle())
                    fragment.firstNameField.setText(data.getFirst())
                    fragment.lastNameField.setText(data.getLast())
                    fragment.addressField.setText(data.getAddress())
                    fragment.cityField.setText(data.getCity())
                    // The state is shown only if it is one of the known states, so an unknown
                    // value leaves the field as it was.
                    if (fragment.stateList.contains(data.getState())) {
                        fragment.stateField.setText(data.getState())
                    }
                    fragment.zipField.setText(data.getZip())
                    fragment.phoneField.setText(data.getContactPhone())
                    fragment.emailField.setText(data.getContactEmail())
                    fragment.birthdayField.setText(data.getBirthday())
                    // "1" in any case checks the box. Any other value leaves it untouched rather
                    // than unchecking it.
                    if (data.getPromo() != null && data.getPromo().equals("1", true)) {
                        fragment.promoCheckBox.isChecked = true
                    }
                }
            }
