/*
 * Bottom sheet telling the user that their nearby store changed, offering a Refresh button.
 * onCreate applies the bottom sheet theme, onCreateView inflates the network layout and overwrites
 * its button and two texts with fixed English strings, then colors the button from the app
 * version's primary color. setupDialog gives the window its background from a color resource.
 */
package com.torlarel.app.fragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalvivio.client.android.app.gpm.R;
import app.coroutines.ClickHandler;
import app.config4.PrefsStore;

public class NearbyStoreBottomSheet extends BottomSheetDialogFragment {
    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle only takes effect when called before the dialog is created, which is why it
        // runs in onCreate.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.bottom_sheet_network, viewGroup, false);
        Button button = inflate.findViewById(R.id.btn_try);
        TextView textView = inflate.findViewById(R.id.textView11);
        TextView textView2 = inflate.findViewById(R.id.textView12);
        button.setText("Refresh");
        textView.setText("New Nearby Store!");
        textView2.setText("Your Nearby Store has changed. Tap “Refresh” below to see what Coupons and Specials are available at your nearby store.");
        // The cast requires the button's background to be a GradientDrawable; any other drawable
        // type throws ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) button.getBackground();
        String primary = PrefsStore.getAppVersion().getColors().getPrimary();
        // Only a non-empty primary color is applied; otherwise the layout's own button color
        // stays. Color.parseColor throws IllegalArgumentException for a string it cannot parse,
        // such as "#12".
        if (primary != null && !primary.isEmpty()) {
            gradientDrawable.setColor(Color.parseColor(primary));
        }
        // Taps on Refresh go to a ClickHandler built with this sheet and code 12.
        button.setOnClickListener(new ClickHandler(this, 12));
        return inflate;
    }

    @Override
    public final void setupDialog(Dialog dialog, int i) {
        super.setupDialog(dialog, i);
        // getWindow is used without a null check, and the color from the resource replaces the
        // window's default background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.RT_MAIN_BACKGROUND_95)));
    }
}
