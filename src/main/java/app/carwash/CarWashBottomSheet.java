/*
 * Bottom sheet shown from the car wash tab when a code is already on screen. onCreate applies a
 * custom sheet theme, and onCreateView inflates the sheet layout, tints its continue button with
 * the configured theme color and wires the button to a ClickHandler. setupDialog fills the dialog
 * window with a background color resource.
 */
package app.carwash;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.config4.AppConfig;

import app.coroutines.ClickHandler;

import com.jalvivio.client.android.app.gpm.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class CarWashBottomSheet extends BottomSheetDialogFragment {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The style has to be set in onCreate, before the dialog is built; set later, it would not
        // affect the dialog.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.bottom_sheet_car_wash, viewGroup, false);
        Button button = inflate.findViewById(R.id.btn_continue);
        ((GradientDrawable) button.getBackground()).setColor(Color.parseColor(AppConfig.themeColor));
        // ClickHandler is built with this sheet and kind 22; what the click does is decided in
        // that class.
        button.setOnClickListener(new ClickHandler(this, 22));
        return inflate;
    }

    @Override
    public final void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.RT_MAIN_BACKGROUND_95)));
    }
}
