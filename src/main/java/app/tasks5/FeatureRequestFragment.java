/*
 * Screen for writing a new feature request. y0 finds the title, description, name and email
 * fields, tints them, attaches focus listeners and text watchers, starts with submit disabled and
 * stores a new FeatureRequestPresenter in a_3 as its last step. The watchers call back into
 * setFieldError, setSubmitEnabled and getValidEmail so the submit control follows the field
 * contents, while the focus listeners restyle each underline view. The listener classes read and
 * write this fragment's public view fields directly, so those fields are state shared across the
 * package.
 */
package app.tasks5;

import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.ui.custom.i_2;
import com.instabug.featuresrequest.ui.custom.s_2;
import com.instabug.featuresrequest.ui.custom.t_2;

import app.bugreport.DismissClickListener;
import app.bugreport.ReportingClickListener;
import app.bugreport3.ServiceAdapter;
import app.config.ValueProvider;
import app.contract.ScreenContract;
import app.core4.CrashRuntime;
import app.credentials.DataHolder;
import app.dialog.AlertDialogBuilder;
import app.locale2.AttrUtils;
import app.sdk.Sdk;
import app.taskqueue.DispatchTask;
import app.widget.TextInputTint;
import app.widget.ViewUtils;

public class FeatureRequestFragment extends i_2 implements FeatureRequestView, View.OnClickListener, ScreenContract {
    public TextInputLayout nameLayout;
    public TextInputLayout emailLayout;
    public TextInputEditText titleInput;
    public TextInputEditText descriptionInput;
    public TextInputEditText nameInput;
    public TextInputEditText emailInput;
    public View titleUnderline;
    public View descriptionUnderline;
    public View nameUnderline;
    public View emailUnderline;
    public RelativeLayout rootLayout;
    public TextView bottomHintView;
    public TextView submitButton;
    public TextInputLayout titleLayout;
    public TextInputLayout descriptionLayout;

    /**
     * Returns true when all four inputs exist and any of them holds text; emptiness is tested
     * without trimming, so a single space counts. The yes/no dialog appears only when an activity
     * is attached, but true is returned either way. False means every field is empty or an input
     * is missing.
     */
    public final boolean handleBackPress() {
        if (this.titleInput != null && this.descriptionInput != null && this.nameInput != null && this.emailInput != null && ((this.titleInput.getText() != null && !this.titleInput.getText().toString().isEmpty()) || (this.descriptionInput.getText() != null && !this.descriptionInput.getText().toString().isEmpty()) || ((this.nameInput.getText() != null && !this.nameInput.getText().toString().isEmpty()) || (this.emailInput.getText() != null && !this.emailInput.getText().toString().isEmpty())))) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
                alertDialogBuilder.message = r0(R.string.feature_request_close_dialog_message);
                String positiveText = r0(R.string.instabug_alert_dialog_yes);
                ReportingClickListener positiveListener = new ReportingClickListener(activity, 1);
                alertDialogBuilder.positiveText = positiveText;
                alertDialogBuilder.positiveListener = positiveListener;
                String negativeText = r0(R.string.instabug_alert_dialog_no);
                DismissClickListener negativeListener = new DismissClickListener(2);
                alertDialogBuilder.negativeText = negativeText;
                alertDialogBuilder.negativeListener = negativeListener;
                alertDialogBuilder.show();
            }
            return true;
        }
        return false;
    }

    /**
     * Styles one field and its underline for the error state (z true) or the normal state, doing
     * nothing without a context, layout or underline. The error state sets the message and gives
     * both layout tint and underline the ib_fr_add_comment_error colour. The normal state tints
     * the layout with the primary colour, clears the message before turning error display off, and
     * colours the underline primary only while the field has focus, else with the themed underline
     * colour.
     */
    public final void setFieldError(boolean z, TextInputLayout textInputLayout, View view, String str) {
        if (getContext() == null || textInputLayout == null || view == null) {
            return;
        }
        if (z) {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(str);
            TextInputTint.applyTint(textInputLayout, getContext().getColor(R.color.ib_fr_add_comment_error));
            view.setBackgroundColor(getContext().getColor(R.color.ib_fr_add_comment_error));
            return;
        }
        CrashRuntime.getInstance().getClass();
        TextInputTint.applyTint(textInputLayout, CrashRuntime.getPrimaryColor());
        textInputLayout.setError(null);
        if (textInputLayout.getEditText() != null && textInputLayout.getEditText().isFocused()) {
            CrashRuntime.getInstance().getClass();
            view.setBackgroundColor(CrashRuntime.getPrimaryColor());
        } else {
            view.setBackgroundColor(AttrUtils.resolveColor(getContext(), R.attr.ib_fr_add_comment_edit_text_underline_color));
        }
        textInputLayout.setErrorEnabled(false);
    }

    /**
     * Enables submit with white text or disables it with dark grey text; a missing button is
     * ignored, but a null Boolean would throw when unboxed.
     */
    public final void setSubmitEnabled(Boolean bool) {
        if (this.submitButton != null) {
            if (bool.booleanValue()) {
                this.submitButton.setEnabled(true);
                this.submitButton.setTextColor(getResources().getColor(android.R.color.white));
                return;
            }
            this.submitButton.setEnabled(false);
            this.submitButton.setTextColor(getResources().getColor(android.R.color.darker_gray));
        }
    }

    /**
     * Returns the email text when it is non-blank and the whole untrimmed string matches
     * Patterns.EMAIL_ADDRESS, else null; a leading or trailing space therefore fails, since
     * trimming only feeds the blank test. Every call has side effects: success clears the field
     * and layout errors, failure shows the valid-email message and moves focus here. With any of
     * the three views missing it returns null and marks nothing.
     */
    public final String getValidEmail() {
        if (this.emailInput != null && this.emailLayout != null && this.emailUnderline != null) {
            if ((this.emailInput.getText() == null || this.emailInput.getText().toString().trim().isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(this.emailInput.getText().toString()).matches()) ? false : true) {
                this.emailInput.setError(null);
                setFieldError(false, this.emailLayout, this.emailUnderline, null);
                return this.emailInput.getText().toString();
            } else {
                setFieldError(true, this.emailLayout, this.emailUnderline, r0(R.string.feature_request_str_add_comment_valid_email));
                this.emailInput.requestFocus();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the untrimmed title when it has a non-space character, otherwise flags the required
     * error, focuses the title and returns null. A missing titleLayout only skips the styling,
     * because setFieldError returns early.
     */
    public final String getTitleText() {
        if (this.titleInput != null && this.titleUnderline != null) {
            if (this.titleInput.getText() != null && !this.titleInput.getText().toString().trim().isEmpty()) {
                setFieldError(false, this.titleLayout, this.titleUnderline, null);
                return this.titleInput.getText().toString();
            }
            setFieldError(true, this.titleLayout, this.titleUnderline, r0(R.string.feature_requests_new_err_msg_required));
            this.titleInput.requestFocus();
            return null;
        }
        return null;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (getActivity() != null) {
            android.support.v4.media.session.b_2.a(getActivity());
        }
    }

    /**
     * Adds one entry built with s_2.TEXT to e, labelled with the positive-button string and
     * handled by ServiceAdapter with code 14; y0 later passes the same string id to z0 for the
     * submit control.
     */
    @Override
    public final void u0() {
        t_2 t_2Var = new t_2(R.drawable.ibg_fr_shape_add_feat_button, R.string.feature_requests_new_positive_button, new ServiceAdapter(this, 14), s_2.TEXT);
        e.add(t_2Var);
    }

    @Override
    public final int v0() {
        return R.layout.ib_fr_new_feature_fragment;
    }

    @Override
    public final String w0() {
        return r0(R.string.feature_requests_new_appbar_title);
    }

    @Override
    public final t_2 x0() {
        return new t_2(R.drawable.ibg_core_ic_close, R.string.close, new DataHolder(this, 14), s_2.ICON);
    }

    /**
     * Builds the screen from its view. The presenter is constructed before the listeners, and its
     * constructor already hands a task to Executors2, yet it reaches a_3 only at the end, so
     * EmailTextWatcher ignores edits until then while TitleTextWatcher does not check a_3.
     */
    @Override
    public final void y0(View view, Bundle bundle) {
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id_2.relativeLayout_new_feature);
        this.rootLayout = relativeLayout;
        // Insets are applied only on API level 35 and above, and only when the root layout was
        // found.
        if (Build.VERSION.SDK_INT > 34 && relativeLayout != null) {
            ViewUtils.applyInsets(relativeLayout, true);
        }
        TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id_2.input_layout_title);
        this.titleLayout = textInputLayout;
        if (textInputLayout != null) {
            // Title and email hints get an asterisk appended; description and name hints are left
            // as they are.
            textInputLayout.setHint(r0(R.string.feature_requests_new_title) + "*");
        }
        this.descriptionLayout = (TextInputLayout) view.findViewById(R.id_2.input_layout_description);
        this.nameLayout = (TextInputLayout) view.findViewById(R.id_2.name_text_input_layout);
        TextInputLayout textInputLayout2 = (TextInputLayout) view.findViewById(R.id_2.email_text_input_layout);
        this.emailLayout = textInputLayout2;
        if (textInputLayout2 != null) {
            textInputLayout2.setHint(r0(R.string.ib_email_label) + "*");
        }
        this.titleInput = (TextInputEditText) view.findViewById(R.id_2.input_title);
        this.descriptionInput = (TextInputEditText) view.findViewById(R.id_2.input_description);
        this.nameInput = (TextInputEditText) view.findViewById(R.id_2.input_name);
        this.emailInput = (TextInputEditText) view.findViewById(R.id_2.input_email);
        this.titleUnderline = view.findViewById(R.id_2.title_underline);
        this.descriptionUnderline = view.findViewById(R.id_2.description_underline);
        this.nameUnderline = view.findViewById(R.id_2.name_underline);
        this.emailUnderline = view.findViewById(R.id_2.email_underline);
        this.bottomHintView = (TextView) view.findViewById(R.id_2.txtBottomHint);
        CrashRuntime.getInstance().getClass();
        TextInputTint.applyTint(this.titleLayout, CrashRuntime.getPrimaryColor());
        CrashRuntime.getInstance().getClass();
        TextInputTint.applyTint(this.descriptionLayout, CrashRuntime.getPrimaryColor());
        CrashRuntime.getInstance().getClass();
        TextInputTint.applyTint(this.nameLayout, CrashRuntime.getPrimaryColor());
        CrashRuntime.getInstance().getClass();
        TextInputTint.applyTint(this.emailLayout, CrashRuntime.getPrimaryColor());
        FeatureRequestPresenter featureRequestPresenter = new FeatureRequestPresenter(this);
        TextInputEditText textInputEditText = this.titleInput;
        TextInputEditText textInputEditText2 = this.emailInput;
        // Each watcher receives both the title and email fields because its submit check reads the
        // other field.
        if (textInputEditText != null) {
            textInputEditText.setOnFocusChangeListener(new UnderlineFocusListener(this, 0));
            textInputEditText.addTextChangedListener(new TitleTextWatcher(this, textInputEditText, textInputEditText2));
        }
        View view2 = this.descriptionInput;
        if (view2 != null) {
            view2.setOnFocusChangeListener(new UnderlineFocusListener(this, 1));
        }
        View view3 = this.nameInput;
        if (view3 != null) {
            view3.setOnFocusChangeListener(new NameFocusListener(this));
        }
        if (textInputEditText2 != null) {
            // Code 2 sends the email field into UnderlineFocusListener's default branch.
            textInputEditText2.setOnFocusChangeListener(new UnderlineFocusListener(this, 2));
            textInputEditText2.addTextChangedListener(new EmailTextWatcher(this, textInputEditText, textInputEditText2));
        }
        // A null bundle means a fresh creation rather than a restore, so DispatchTask 28 is posted
        // through d only then.
        if (bundle == null) {
            View rootView = this.d;
            if (rootView != null) {
                rootView.post(new DispatchTask(this, 28));
            }
        }
        this.submitButton = (TextView) z0(R.string.feature_requests_new_positive_button);
        // Submit starts disabled; the watchers enable it once the title is non-blank and the email
        // is valid.
        setSubmitEnabled(Boolean.FALSE);
        FeatureRequestView featureRequestView = featureRequestPresenter.view;
        // The view is non-null only when the presenter's constructor found one in its weak holder;
        // the email hint is then set again with its asterisk.
        if (featureRequestView != null) {
            Sdk.getInstance().getClass();
            ValueProvider.ensureInstance();
            FeatureRequestFragment featureRequestFragment = (FeatureRequestFragment) featureRequestView;
            TextInputLayout textInputLayout3 = featureRequestFragment.emailLayout;
            if (textInputLayout3 != null) {
                textInputLayout3.setHint(featureRequestFragment.r0(R.string.ib_email_label) + "*");
            }
        }
        this.a_3 = featureRequestPresenter;
    }
}
