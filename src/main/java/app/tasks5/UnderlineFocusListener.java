/*
 * Restyles the title, description or email field when it gains or loses focus, picking the field
 * from fieldType, which y0 sets to 0, 1 or 2. Gaining focus sets the underline to 2dp and gives it
 * and the layout tint the error colour when the layout's C.q is set, or the primary colour
 * otherwise. Losing focus returns to 1dp, the themed underline colour and a primary tint. Each
 * branch ends with requestLayout and writes the underline back to the fragment.
 */
package app.tasks5;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.instabug.featuresrequest.R;

import app.core4.CrashRuntime;
import app.locale2.AttrUtils;
import app.support2.DensityUtils;
import app.widget.TextInputTint;

public final class UnderlineFocusListener implements View.OnFocusChangeListener {
    /**
     * Any value other than 0 or 1 selects the email branch.
     */
    public final int fieldType;
    public final FeatureRequestFragment fragment;

    public UnderlineFocusListener(FeatureRequestFragment featureRequestFragment, int fieldType) {
        this.fieldType = fieldType;
        this.fragment = featureRequestFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        // 0 handles the title field, 1 the description field, anything else the email field
        switch (this.fieldType) {
            // The title branch needs the context, titleUnderline and titleLayout; any missing one
            // ends the call before styling.
            case 0:
                FeatureRequestFragment featureRequestFragment = this.fragment;
                View view2;
                TextInputLayout textInputLayout;
                if (featureRequestFragment.getContext() == null || (view2 = featureRequestFragment.titleUnderline) == null || (textInputLayout = featureRequestFragment.titleLayout) == null) {
                    return;
                }
                if (z) {
                    view2.getLayoutParams().height = DensityUtils.dpToPx(featureRequestFragment.getContext(), 2.0f);
                    // C.q set on the layout picks the error colour for tint and underline;
                    // otherwise both use the primary colour.
                    if (textInputLayout.C.q) {
                        TextInputTint.applyTint(textInputLayout, featureRequestFragment.getContext().getColor(R.color.ib_fr_add_comment_error));
                        view2.setBackgroundColor(featureRequestFragment.getContext().getColor(R.color.ib_fr_add_comment_error));
                    } else {
                        CrashRuntime.getInstance().getClass();
                        TextInputTint.applyTint(textInputLayout, CrashRuntime.getPrimaryColor());
                        CrashRuntime.getInstance().getClass();
                        view2.setBackgroundColor(CrashRuntime.getPrimaryColor());
                    }
                } else {
                    // Losing focus applies the primary tint without reading C.q, and the themed
                    // colour to the underline.
                    CrashRuntime.getInstance().getClass();
                    TextInputTint.applyTint(textInputLayout, CrashRuntime.getPrimaryColor());
                    view2.setBackgroundColor(AttrUtils.resolveColor(featureRequestFragment.getContext(), R.attr.ib_fr_add_comment_edit_text_underline_color));
                    view2.getLayoutParams().height = DensityUtils.dpToPx(featureRequestFragment.getContext(), 1.0f);
                }
                // Height was changed on the existing LayoutParams, so requestLayout is what makes
                // the new height take effect.
                view2.requestLayout();
                featureRequestFragment.titleUnderline = view2;
                return;
            case 1:
                FeatureRequestFragment featureRequestFragment2 = this.fragment;
                View view1;
                // Only the context and descriptionUnderline are required here; descriptionLayout
                // may be null.
                if (featureRequestFragment2.getContext() == null || (view1 = featureRequestFragment2.descriptionUnderline) == null) {
                    return;
                }
                if (z) {
                    view1.getLayoutParams().height = DensityUtils.dpToPx(featureRequestFragment2.getContext(), 2.0f);
                    TextInputLayout textInputLayout2 = featureRequestFragment2.descriptionLayout;
                    // A null descriptionLayout takes the primary-colour branch, so C.q is read
                    // only on a non-null layout.
                    if (textInputLayout2 == null || !textInputLayout2.C.q) {
                        TextInputLayout textInputLayout3 = featureRequestFragment2.descriptionLayout;
                        CrashRuntime.getInstance().getClass();
                        TextInputTint.applyTint(textInputLayout3, CrashRuntime.getPrimaryColor());
                        CrashRuntime.getInstance().getClass();
                        view1.setBackgroundColor(CrashRuntime.getPrimaryColor());
                    } else {
                        TextInputTint.applyTint(featureRequestFragment2.descriptionLayout, featureRequestFragment2.getContext().getColor(R.color.ib_fr_add_comment_error));
                        view1.setBackgroundColor(featureRequestFragment2.getContext().getColor(R.color.ib_fr_add_comment_error));
                    }
                } else {
                    TextInputLayout textInputLayout4 = featureRequestFragment2.descriptionLayout;
                    CrashRuntime.getInstance().getClass();
                    TextInputTint.applyTint(textInputLayout4, CrashRuntime.getPrimaryColor());
                    view1.setBackgroundColor(AttrUtils.resolveColor(featureRequestFragment2.getContext(), R.attr.ib_fr_add_comment_edit_text_underline_color));
                    view1.getLayoutParams().height = DensityUtils.dpToPx(featureRequestFragment2.getContext(), 1.0f);
                }
                view1.requestLayout();
                featureRequestFragment2.descriptionUnderline = view1;
                return;
            default:
                // Reached for fieldType 2, the email field; along with the email styling it
                // switches nameLayout's error display.
                FeatureRequestFragment featureRequestFragment3 = this.fragment;
                View view3;
                if (featureRequestFragment3.getContext() == null || (view3 = featureRequestFragment3.emailUnderline) == null) {
                    return;
                }
                if (z) {
                    view3.getLayoutParams().height = DensityUtils.dpToPx(featureRequestFragment3.getContext(), 2.0f);
                    TextInputLayout textInputLayout5 = featureRequestFragment3.emailLayout;
                    // With no emailLayout, or with its C.q unset, nameLayout's error display is
                    // turned off and the primary colour is used.
                    if (textInputLayout5 == null || !textInputLayout5.C.q) {
                        TextInputLayout textInputLayout6 = featureRequestFragment3.nameLayout;
                        if (textInputLayout6 != null) {
                            textInputLayout6.setErrorEnabled(false);
                        }
                        TextInputLayout textInputLayout7 = featureRequestFragment3.emailLayout;
                        CrashRuntime.getInstance().getClass();
                        TextInputTint.applyTint(textInputLayout7, CrashRuntime.getPrimaryColor());
                        CrashRuntime.getInstance().getClass();
                        view3.setBackgroundColor(CrashRuntime.getPrimaryColor());
                    } else {
                        // When emailLayout's C.q is set, nameLayout's error display is turned on
                        // and the email field takes the error colour.
                        TextInputLayout textInputLayout8 = featureRequestFragment3.nameLayout;
                        if (textInputLayout8 != null) {
                            textInputLayout8.setErrorEnabled(true);
                        }
                        TextInputTint.applyTint(featureRequestFragment3.emailLayout, featureRequestFragment3.getContext().getColor(R.color.ib_fr_add_comment_error));
                        view3.setBackgroundColor(featureRequestFragment3.getContext().getColor(R.color.ib_fr_add_comment_error));
                    }
                } else {
                    // Unfocused styling matches the other branches: primary tint, themed underline
                    // colour and 1dp height, whatever C.q holds.
                    TextInputLayout textInputLayout9 = featureRequestFragment3.emailLayout;
                    CrashRuntime.getInstance().getClass();
                    TextInputTint.applyTint(textInputLayout9, CrashRuntime.getPrimaryColor());
                    view3.setBackgroundColor(AttrUtils.resolveColor(featureRequestFragment3.getContext(), R.attr.ib_fr_add_comment_edit_text_underline_color));
                    view3.getLayoutParams().height = DensityUtils.dpToPx(featureRequestFragment3.getContext(), 1.0f);
                }
                view3.requestLayout();
                // The write-back stores the same view object this branch read from emailUnderline.
                featureRequestFragment3.emailUnderline = view3;
                return;
        }
    }
}
