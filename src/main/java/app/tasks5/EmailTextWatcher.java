/*
 * Reacts to edits of FeatureRequestFragment's email field: it re-checks the address, turns the
 * submit control on or off, shows the bottom hint (visibility 0, VISIBLE) only while the field is
 * empty and hides it (8, GONE) otherwise, then stores its email field back on the fragment.
 */
package app.tasks5;

import android.text.Editable;
import android.text.TextUtils;

import com.google.android.material.textfield.TextInputEditText;

import app.config.ValueProvider;
import app.identity.CrashUserEmail;
import app.locale2.SimpleTextWatcher;
import app.sdk.Sdk;

public final class EmailTextWatcher extends SimpleTextWatcher {
    public final FeatureRequestFragment fragment;
    public final TextInputEditText titleInput;
    public final TextInputEditText emailInput;

    public EmailTextWatcher(FeatureRequestFragment featureRequestFragment, TextInputEditText textInputEditText, TextInputEditText textInputEditText2) {
        this.fragment = featureRequestFragment;
        this.titleInput = textInputEditText;
        this.emailInput = textInputEditText2;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        FeatureRequestFragment featureRequestFragment = this.fragment;
        TextInputEditText textInputEditText = this.titleInput;
        // a_3 receives the presenter only at the end of y0, so edits made before then change
        // nothing.
        if (featureRequestFragment.a_3 == null) {
            return;
        }
        Sdk.getInstance().getClass();
        ValueProvider.ensureInstance();
        String obj2 = editable.toString();
        FeatureRequestPresenter featureRequestPresenter = (FeatureRequestPresenter) featureRequestFragment.a_3;
        // Checks run only when the text differs from draftTitle, or from CrashUserEmail.getEmail()
        // while draftTitle is null.
        if (!obj2.equals(featureRequestPresenter.draftTitle != null ? featureRequestPresenter.draftTitle : CrashUserEmail.getEmail())) {
            // A failing getValidEmail also flags the field and takes focus; a valid email with a
            // blank title leaves the button as it was.
            if (featureRequestFragment.getValidEmail() == null) {
                featureRequestFragment.setSubmitEnabled(Boolean.FALSE);
            } else if (textInputEditText != null && textInputEditText.getText() != null && !textInputEditText.getText().toString().trim().isEmpty()) {
                featureRequestFragment.setSubmitEnabled(Boolean.TRUE);
            }
        }
        if (featureRequestFragment.bottomHintView != null) {
            if (!TextUtils.isEmpty(editable.toString())) {
                featureRequestFragment.bottomHintView.setVisibility(8);
            } else {
                featureRequestFragment.bottomHintView.setVisibility(0);
            }
        }
        featureRequestFragment.emailInput = this.emailInput;
    }
}
