/*
 * A focus listener shared by the three input fields, where mode selects which field's underline
 * and layout it restyles. When a field gains focus, its underline grows to 2 dp and takes either
 * the error color or the theme color. When it loses focus, the underline shrinks to 1 dp and
 * returns to the underline color attribute, and the comment and email layouts are tinted back to
 * the theme color. Each branch does nothing without a context or an underline, and ends with
 * requestLayout so the new height takes effect.
 */
package feature.request.comment;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.instabug.featuresrequest.R;

import app.core4.CrashRuntime;
import app.support2.DensityUtils;
import app.locale2.AttrUtils;
import viewutil.TextInputTint;

public final class UnderlineFocusListener implements View.OnFocusChangeListener {
    public final AddCommentFragment owner;
    public final int mode;

    public UnderlineFocusListener(AddCommentFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    // mode 0: comment field, 1: name field, otherwise: email field
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (mode) {
            case 0:
                AddCommentFragment fragment = owner;
                View underline = fragment.commentUnderline;
                TextInputLayout layout = fragment.commentInputLayout;
                if (fragment.getContext() != null && underline != null) {
                    if (hasFocus) {
                        underline.getLayoutParams().height = DensityUtils.dpToPx(fragment.getContext(), 2.0f);
                        // When layout.C.q is true, the focused field is painted in the error
                        // color, as setFieldError does for an error; otherwise it gets the theme
                        // color.
                        if (layout != null && layout.C.q) {
                            TextInputTint.apply(layout, fragment.getContext().getColor(R.color.ib_fr_add_comment_error));
                            underline.setBackgroundColor(fragment.getContext().getColor(R.color.ib_fr_add_comment_error));
                        } else {
                            CrashRuntime.instance().getClass();
                            TextInputTint.apply(layout, CrashRuntime.themeColor());
                            CrashRuntime.instance().getClass();
                            underline.setBackgroundColor(CrashRuntime.themeColor());
                        }
                    } else {
                        // Losing focus resets the tint and the underline color whatever error
                        // state is set, and the height drops back to 1 dp.
                        CrashRuntime.instance().getClass();
                        TextInputTint.apply(layout, CrashRuntime.themeColor());
                        underline.setBackgroundColor(AttrUtils.getColorAttr(fragment.getContext(), R.attr.ib_fr_add_comment_edit_text_underline_color));
                        underline.getLayoutParams().height = DensityUtils.dpToPx(fragment.getContext(), 1.0f);
                    }
                    // Changing LayoutParams.height in place does not re-measure the view by
                    // itself, so a layout pass is requested here.
                    underline.requestLayout();
                    fragment.commentUnderline = underline;
                    fragment.commentInputLayout = layout;
                }
                break;
            case 1:
                AddCommentFragment fragment2 = owner;
                View underline2 = fragment2.nameUnderline;
                // The name field has no error handling: focus changes only its underline height
                // and color, and its layout tint is left as it is.
                if (fragment2.getContext() != null && underline2 != null) {
                    if (hasFocus) {
                        underline2.getLayoutParams().height = DensityUtils.dpToPx(fragment2.getContext(), 2.0f);
                        CrashRuntime.instance().getClass();
                        underline2.setBackgroundColor(CrashRuntime.themeColor());
                    } else {
                        underline2.setBackgroundColor(AttrUtils.getColorAttr(fragment2.getContext(), R.attr.ib_fr_add_comment_edit_text_underline_color));
                        underline2.getLayoutParams().height = DensityUtils.dpToPx(fragment2.getContext(), 1.0f);
                    }
                    underline2.requestLayout();
                    fragment2.nameUnderline = underline2;
                }
                break;
            default:
                AddCommentFragment fragment3 = owner;
                View underline3 = fragment3.emailUnderline;
                if (fragment3.getContext() != null && underline3 != null) {
                    TextInputLayout layout2 = fragment3.emailInputLayout;
                    // The email branch needs both the email and the name layouts, because focus on
                    // the email field also turns nameInputLayout's error state on or off to match
                    // the email layout's C.q.
                    if (layout2 != null && fragment3.nameInputLayout != null) {
                        if (hasFocus) {
                            underline3.getLayoutParams().height = DensityUtils.dpToPx(fragment3.getContext(), 2.0f);
                            if (fragment3.emailInputLayout.C.q) {
                                fragment3.nameInputLayout.setErrorEnabled(true);
                                TextInputTint.apply(fragment3.emailInputLayout, fragment3.getContext().getColor(R.color.ib_fr_add_comment_error));
                                underline3.setBackgroundColor(fragment3.getContext().getColor(R.color.ib_fr_add_comment_error));
                            } else {
                                fragment3.nameInputLayout.setErrorEnabled(false);
                                TextInputLayout layout3 = fragment3.emailInputLayout;
                                CrashRuntime.instance().getClass();
                                TextInputTint.apply(layout3, CrashRuntime.themeColor());
                                CrashRuntime.instance().getClass();
                                underline3.setBackgroundColor(CrashRuntime.themeColor());
                            }
                        } else {
                            // Unlike gaining focus, losing it leaves nameInputLayout's error state
                            // unchanged.
                            CrashRuntime.instance().getClass();
                            TextInputTint.apply(layout2, CrashRuntime.themeColor());
                            underline3.setBackgroundColor(AttrUtils.getColorAttr(fragment3.getContext(), R.attr.ib_fr_add_comment_edit_text_underline_color));
                            underline3.getLayoutParams().height = DensityUtils.dpToPx(fragment3.getContext(), 1.0f);
                        }
                        underline3.requestLayout();
                        fragment3.emailUnderline = underline3;
                    }
                }
                break;
        }
    }
}
