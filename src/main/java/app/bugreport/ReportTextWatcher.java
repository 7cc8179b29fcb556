/*
 * Text watcher used by two screens, with kind choosing which one. Kind 0 copies the
 * ReportFragment's text into the L0 field of the current report, but only when a presenter, a
 * current report and its inner object all exist. Any other kind treats the target as an
 * AddCommentFragment. If the text differs from the presenter's cacheKey, or from the stored crash
 * user email when cacheKey is null, it sets the post button from email validity and comment text.
 * It also shows the email disclaimer only while the field is empty.
 */
package app.bugreport;

import android.text.Editable;
import android.text.TextUtils;

import app.config.ValueProvider;
import app.identity.CrashUserEmail;
import app.locale2.SimpleTextWatcher;
import app.sdk.Sdk;
import app.support.EditableField;
import app.ui4.BaseFragment;
import feature.request.comment.AddCommentFragment;
import feature.request.comment.FeatureRequestPresenter;

public final class ReportTextWatcher extends SimpleTextWatcher
{
    public final int kind;
    public final BaseFragment target;

    public ReportTextWatcher(BaseFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (kind) {
            case 0:
                ReportFragment f = (ReportFragment) target;
                if (f.editText != null) {
                    // Reads from the fragment's editText rather than the editable passed in, so
                    // the stored value is the field's whole current text.
                    String buildState = f.editText.getText().toString();
                    if (f.presenter != null) {
                        if (com.instabug.bug.o_2.e().a_3 != null) {
                            if (com.instabug.bug.o_2.e().a_3.a_3 != null) {
                                com.instabug.bug.o_2.e().a_3.a_3.L0 = buildState;
                            }
                        }
                    }
                }
                break;

            default:
                AddCommentFragment f2 = (AddCommentFragment) target;
                if (f2.presenter != null) {
                    EditableField commentEditText = f2.commentEditText;
                    // These calls are made only for their side effects, and their results are not
                    // used; the getClass calls throw if the Sdk instance is null.
                    Sdk.getInstance().getClass();
                    ValueProvider.ensureInstance();
                    Sdk.getInstance().getClass();
                    ValueProvider.ensureInstance();

                    String s = editable.toString();
                    FeatureRequestPresenter p = f2.presenter;
                    // Only re-evaluate the post button when the text differs from the known email
                    if (!s.equals(p.cacheKey != null ? p.cacheKey : CrashUserEmail.get())) {
                        // A valid email enables posting only if the comment has non-blank text;
                        // for example, a comment of "  " trims to empty and leaves the button
                        // unchanged.
                        if (f2.isEmailValid()) {
                            if (commentEditText != null && commentEditText.getText() != null && !commentEditText.getText().toString().trim().isEmpty()) {
                                f2.setPostEnabled(Boolean.TRUE);
                            }
                        } else {
                            f2.setPostEnabled(Boolean.FALSE);
                        }
                    }
                    if (f2.emailDisclaimer != null) {
                        if (!TextUtils.isEmpty(editable.toString())) {
                            // 8 is View.GONE and 0 is View.VISIBLE, so the disclaimer hides once
                            // any text is typed.
                            f2.emailDisclaimer.setVisibility(8);
                        } else {
                            f2.emailDisclaimer.setVisibility(0);
                        }
                    }
                }
                break;
        }
    }
}
