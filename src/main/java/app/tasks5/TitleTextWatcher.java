/*
 * Reacts to title edits: a blank title shows the required error and disables submit, while a title
 * with text clears the error and enables submit only if the email field also holds a valid
 * address.
 */
package app.tasks5;

import android.text.Editable;
import android.util.Patterns;

import com.google.android.material.textfield.TextInputEditText;
import com.instabug.featuresrequest.R;

import app.config.ValueProvider;
import app.locale2.SimpleTextWatcher;
import app.sdk.Sdk;

public final class TitleTextWatcher extends SimpleTextWatcher {
    public final FeatureRequestFragment fragment;
    public final TextInputEditText titleInput;
    public final TextInputEditText emailInput;

    public TitleTextWatcher(FeatureRequestFragment featureRequestFragment, TextInputEditText textInputEditText, TextInputEditText textInputEditText2) {
        this.fragment = featureRequestFragment;
        this.titleInput = textInputEditText;
        this.emailInput = textInputEditText2;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        boolean z = true;
        FeatureRequestFragment featureRequestFragment = this.fragment;
        TextInputEditText textInputEditText = this.titleInput;
        // With no title field only the write-back at the end runs.
        if (textInputEditText != null) {
            // Blank means empty after trimming; null text falls to the else branch and counts as
            // filled.
            if (textInputEditText.getText() != null && textInputEditText.getText().toString().trim().isEmpty()) {
                featureRequestFragment.setFieldError(true, featureRequestFragment.titleLayout, featureRequestFragment.titleUnderline, featureRequestFragment.r0(R.string.feature_requests_new_err_msg_required));
                featureRequestFragment.setSubmitEnabled(Boolean.FALSE);
            } else {
                featureRequestFragment.setFieldError(false, featureRequestFragment.titleLayout, featureRequestFragment.titleUnderline, featureRequestFragment.r0(R.string.feature_requests_new_err_msg_required));
                Sdk.getInstance().getClass();
                ValueProvider.ensureInstance();
                Sdk.getInstance().getClass();
                ValueProvider.ensureInstance();
                // Email validity is checked inline with Patterns.EMAIL_ADDRESS, not through
                // getValidEmail, so typing a title never flags the email field or moves focus.
                // Example: title "Dark mode" with an empty email disables submit.
                TextInputEditText emailField = this.emailInput;
                // A missing email field leaves the button state unchanged.
                if (emailField != null) {
                    if (emailField.getText() == null || emailField.getText().toString().trim().isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
                        z = false;
                    }
                    featureRequestFragment.setSubmitEnabled(Boolean.valueOf(z));
                }
            }
        }
        featureRequestFragment.titleInput = textInputEditText;
    }
}
