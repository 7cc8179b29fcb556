/*
 * A fragment screen where the user writes a comment on a feature request, with name and email
 * fields beside it. onCreate builds a FeatureRequestPresenter bound to this fragment and reads the
 * featureId argument. y0 then binds the views, tints them with the theme color, attaches focus and
 * text listeners, and starts the presenter's load task. While the user types, CommentTextWatcher
 * and UnderlineFocusListener read and write the view fields held here and call back into
 * setFieldError and setPostEnabled. The post button starts disabled and is re-enabled by the text
 * watchers.
 */
package feature.request.comment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.bugreport.ReportTextWatcher;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.ui.custom.i_2;
import com.instabug.featuresrequest.ui.custom.s_2;
import com.instabug.featuresrequest.ui.custom.t_2;

import actions.GameViewModel;
import component.FragmentComponent;
import app.config.ValueProvider;
import app.core4.CrashRuntime;
import app.executor.Executors2;
import common.MultiTypeHandler;
import platform.Sdk;
import app.locale2.AttrUtils;
import viewutil.TextInputTint;
import viewutil.ViewUtils;

public class AddCommentFragment extends i_2 implements CommentScreen {
    public FragmentComponent component;
    /**
     * Stays 0 when the fragment has no arguments bundle, and Bundle.getLong also yields 0 when the
     * key is absent.
     */
    public long featureId;
    /**
     * Underlines sit below each input and are recolored and resized by setFieldError and
     * UnderlineFocusListener; they stay null until y0 binds them.
     */
    public View commentUnderline;
    public View nameUnderline;
    public View emailUnderline;
    public FeatureRequestPresenter presenter;
    public TextView postButton;
    public TextView emailDisclaimer;
    public TextInputEditText commentEditText;
    public TextInputEditText nameEditText;
    public TextInputEditText emailEditText;
    public TextInputLayout commentInputLayout;
    public TextInputLayout nameInputLayout;
    public TextInputLayout emailInputLayout;

    @Override
    public final void onClick(View view) {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created before any view exists, so y0 can start the presenter's load task and read its
        // view.
        this.presenter = new FeatureRequestPresenter(this);
        if (getArguments() != null) {
            this.featureId = getArguments().getLong("featureId");
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (getActivity() != null) {
            android.support.v4.media.session.b_2.a(getActivity());
        }
    }

    public final boolean isEmailValid() {
        if (this.emailInputLayout != null && this.emailUnderline != null) {
            AppCompatEditText field = this.emailEditText;
            if (field != null && field.getText() != null) {
                if (!TextUtils.isEmpty(this.emailEditText.getText().toString()) && Patterns.EMAIL_ADDRESS.matcher(this.emailEditText.getText().toString()).matches()) {
                    setFieldError(false, emailInputLayout, emailUnderline, null);
                    return true;
                }
                setFieldError(true, emailInputLayout, emailUnderline, r0(R.string.feature_request_str_add_comment_valid_email));
                this.emailEditText.requestFocus();
            }
        }
        return false;
    }

    @Override
    public final void u0() {
        t_2 item;
        // Registers the post-comment action with id -1 and TEXT type; y0 later fetches postButton
        // by the same string id, so both places must use the same id.
        item = new t_2(-1, R.string.feature_request_str_post_comment, new MultiTypeHandler(this), s_2.TEXT);
        e.add(item);
    }

    @Override
    public final int v0() {
        return R.layout.ib_fr_add_comment_fragment;
    }

    @Override
    public final String w0() {
        return r0(R.string.feature_request_comments);
    }

    @Override
    public final t_2 x0() {
        // The close action is an icon whose handler is GameViewModel in mode 7.
        return new t_2(
                R.drawable.ibg_core_ic_close,
                R.string.close,
                new GameViewModel(this, 7),
                s_2.ICON);
    }

    @Override
    public final void y0(View view, Bundle bundle) {
        this.commentInputLayout = (TextInputLayout) view.findViewById(R.id.feature_request_comment_text_input_layout);
        this.nameInputLayout = (TextInputLayout) view.findViewById(R.id.feature_request_name_text_input_layout);
        this.emailInputLayout = (TextInputLayout) view.findViewById(R.id.feature_request_email_text_input_layout);
        this.commentEditText = (TextInputEditText) view.findViewById(R.id.feature_request_comment_edittext_layout);
        // The appended asterisk marks the comment as required; the email hint gets the same marker
        // further down.
        TextInputLayout layout1 = commentInputLayout;
        if (layout1 != null) {
            layout1.setHint(r0(R.string.add_feature) + "*");
        }
        this.nameEditText = (TextInputEditText) view.findViewById(R.id.feature_request_name_edittext_layout);
        this.emailEditText = (TextInputEditText) view.findViewById(R.id.feature_request_email_edittext_layout);
        this.commentUnderline = view.findViewById(R.id.feature_requests_comment_text_underline);
        this.nameUnderline = view.findViewById(R.id.feature_requests_name_text_underline);
        this.emailUnderline = view.findViewById(R.id.feature_requests_email_text_underline);
        this.emailDisclaimer = (TextView) view.findViewById(R.id.feature_request_email_disclaimer);
        // Window insets are applied to the main layout only above API level 34.
        if (Build.VERSION.SDK_INT > 34) {
            RelativeLayout layout2 = (RelativeLayout) o0(R.id.ib_fr_comment_fragment_main_layout);
            if (layout2 != null) {
                ViewUtils.applyWindowInsets(layout2, true);
            }
        }
        // All three layouts start with the theme color tint; setFieldError switches a layout to
        // the error color when it reports a problem.
        TextInputLayout layout2 = commentInputLayout;
        CrashRuntime.instance().getClass();
        TextInputTint.apply(layout2, CrashRuntime.themeColor());
        TextInputLayout layout3 = nameInputLayout;
        CrashRuntime.instance().getClass();
        TextInputTint.apply(layout3, CrashRuntime.themeColor());
        TextInputLayout layout4 = emailInputLayout;
        CrashRuntime.instance().getClass();
        TextInputTint.apply(layout4, CrashRuntime.themeColor());
        // Listeners are attached only down the chain of fields that were found: a missing name
        // field also skips the email field, and both text watchers attach only when all three edit
        // texts exist.
        TextInputEditText text = commentEditText;
        if (text != null) {
            text.setOnFocusChangeListener(new UnderlineFocusListener(this, 0));
            View view1 = nameEditText;
            if (view1 != null) {
                view1.setOnFocusChangeListener(new UnderlineFocusListener(this, 1));
                TextInputEditText text1 = emailEditText;
                if (text1 != null) {
                    text1.setOnFocusChangeListener(new UnderlineFocusListener(this, 2));
                    text1.addTextChangedListener(new ReportTextWatcher(this, 1));
                    // The comment watcher gets the comment field itself, which it checks for blank
                    // text.
                    text.addTextChangedListener(new CommentTextWatcher(this, text));
                }
            }
        }
        Sdk.instance().getClass();
        ValueProvider.ensureInstance();
        FeatureRequestPresenter p = this.presenter;
        p.getClass();
        // Mode 0 of CommentInitTask reads the stored name and the email and passes them on through
        // Executors2.executeAsync.
        Executors2.execute(new CommentInitTask(p, 0));
        // The presenter was built from this fragment in onCreate; its view is cast back to
        // AddCommentFragment so the email hint can be marked as required.
        CommentScreen screen = this.presenter.view;
        if (screen != null) {
            Sdk.instance().getClass();
            ValueProvider.ensureInstance();
            AddCommentFragment fragment = (AddCommentFragment) screen;
            TextInputLayout layout5 = fragment.emailInputLayout;
            if (layout5 != null) {
                layout5.setHint(fragment.r0(R.string.ib_email_label) + "*");
            }
        }
        // Posting stays disabled until the comment watcher sees non-blank text, and also a
        // well-formed email when the email field exists.
        this.postButton = (TextView) this.z0(R.string.feature_request_str_post_comment);
        setPostEnabled(Boolean.FALSE);
    }

    /**
     * With hasError set, it enables the error state, shows the message and paints the layout and
     * underline in the error color. Otherwise it restores the theme tint, clears the message and
     * colors the underline by focus: the theme color if the layout's edit text is focused, else
     * the underline color attribute. It does nothing without a context or layout, and underline
     * must be non-null whenever both of those exist.
     */
    public final void setFieldError(boolean hasError, TextInputLayout layout, View underline, String message) {
        if (getContext() != null && layout != null) {
            if (hasError) {
                layout.setErrorEnabled(true);
                layout.setError(message);
                TextInputTint.apply(layout, getContext().getColor(R.color.ib_fr_add_comment_error));
                underline.setBackgroundColor(getContext().getColor(R.color.ib_fr_add_comment_error));
            } else {
                CrashRuntime.instance().getClass();
                TextInputTint.apply(layout, CrashRuntime.themeColor());
                layout.setError(null);
                if (layout.getEditText() != null && layout.getEditText().isFocused()) {
                    CrashRuntime.instance().getClass();
                    underline.setBackgroundColor(CrashRuntime.themeColor());
                } else {
                    underline.setBackgroundColor(AttrUtils.getColorAttr(getContext(), R.attr.ib_fr_add_comment_edit_text_underline_color));
                }
                layout.setErrorEnabled(false);
            }
        }
    }

    /**
     * isEnabled is unboxed, so it must not be null. Enabled text is white and disabled text is
     * dark gray. Nothing happens before y0 binds postButton.
     */
    public final void setPostEnabled(Boolean isEnabled) {
        if (postButton != null) {
            if (isEnabled) {
                postButton.setEnabled(true);
                postButton.setTextColor(getResources().getColor(android.R.color.white));
            } else {
                postButton.setEnabled(false);
                postButton.setTextColor(getResources().getColor(android.R.color.darker_gray));
            }
        }
    }
}
