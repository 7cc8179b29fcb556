/*
 * A text watcher on the comment field. After every edit it shows or clears the empty-comment error
 * and decides whether posting is allowed. It reads and writes AddCommentFragment's fields directly
 * and calls its setFieldError and setPostEnabled.
 */
package feature.request.comment;

import android.text.Editable;
import android.util.Patterns;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.instabug.featuresrequest.R;

import app.config.ValueProvider;
import platform.Sdk;
import app.locale2.SimpleTextWatcher;

public final class CommentTextWatcher extends SimpleTextWatcher {
    public final AddCommentFragment fragment;
    /**
     * Holds the field passed in by AddCommentFragment.y0, which is its comment edit text; this is
     * the text checked for blankness.
     */
    public final TextInputEditText emailField;

    public CommentTextWatcher(AddCommentFragment fragment, TextInputEditText emailField) {
        this.fragment = fragment;
        this.emailField = emailField;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        AddCommentFragment fragment = this.fragment;
        View view = fragment.commentUnderline;
        TextInputEditText emailEditText = fragment.emailEditText;
        TextInputLayout layout = fragment.commentInputLayout;
        // Does nothing until the fragment's comment underline has been bound.
        if (view == null) {
            return;
        }
        AppCompatEditText field = this.emailField;
        Editable commentText = field.getText();
        // Whitespace-only text counts as empty, so "   " shows the error and disables posting. A
        // null Editable goes to the non-empty branch.
        if (commentText != null && field.getText().toString().trim().isEmpty()) {
            fragment.setFieldError(true, layout, view, fragment.r0(R.string.feature_request_str_add_comment_comment_empty));
            fragment.setPostEnabled(Boolean.FALSE);
        } else {
            fragment.setFieldError(false, layout, view, fragment.r0(R.string.feature_request_str_add_comment_comment_empty));
            if (emailEditText != null) {
                fragment.presenter.getClass();
                Sdk.instance().getClass();
                ValueProvider.ensureInstance();
                Sdk.instance().getClass();
                ValueProvider.ensureInstance();
                Editable text2 = emailEditText.getText();
                boolean valid = true;

                if (text2 == null || text2.toString().trim().isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(text2.toString()).matches()) {
                    valid = false;
                }

                fragment.setPostEnabled(valid);
            } else {
                fragment.setPostEnabled(Boolean.TRUE);
            }
        }
        fragment.emailEditText = emailEditText;
        fragment.commentInputLayout = layout;
    }
}
