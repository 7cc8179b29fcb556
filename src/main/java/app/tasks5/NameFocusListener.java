/*
 * Restyles the name field's underline on focus changes: 2dp and the primary colour while focused,
 * 1dp and the themed underline colour otherwise; unlike UnderlineFocusListener it leaves the
 * layout tint alone.
 */
package app.tasks5;

import android.view.View;

import com.instabug.featuresrequest.R;

import app.core4.CrashRuntime;
import app.locale2.AttrUtils;
import app.support2.DensityUtils;

public final class NameFocusListener implements View.OnFocusChangeListener {
    public final FeatureRequestFragment fragment;

    public NameFocusListener(FeatureRequestFragment featureRequestFragment) {
        this.fragment = featureRequestFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        FeatureRequestFragment featureRequestFragment = this.fragment;
        View view2;
        // Nothing happens once the fragment has lost its context or before y0 has found the
        // underline.
        if (featureRequestFragment.getContext() == null || (view2 = featureRequestFragment.nameUnderline) == null) {
            return;
        }
        if (z) {
            view2.getLayoutParams().height = DensityUtils.dpToPx(featureRequestFragment.getContext(), 2.0f);
            CrashRuntime.getInstance().getClass();
            view2.setBackgroundColor(CrashRuntime.getPrimaryColor());
        } else {
            view2.getLayoutParams().height = DensityUtils.dpToPx(featureRequestFragment.getContext(), 1.0f);
            view2.setBackgroundColor(AttrUtils.resolveColor(featureRequestFragment.getContext(), R.attr.ib_fr_add_comment_edit_text_underline_color));
        }
        // Changing height on the existing LayoutParams does not re-measure the view by itself, so
        // requestLayout applies it.
        view2.requestLayout();
        featureRequestFragment.nameUnderline = view2;
    }
}
