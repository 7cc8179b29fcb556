/*
 * Shows a bottom sheet with a title, a body text and one button. The button's background is tinted
 * with a given color or with the app accent color. The texts and color live only in final fields
 * set by the constructors and are not saved as arguments. onCreate therefore closes any sheet
 * whose button text is null, which includes one built with the no-argument constructor. The
 * button's click goes to ClickHandler with this sheet and action 16.
 */
package com.torlarel.app.fragment;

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
import app.config4.AppConfig;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class CarWashBottomSheetDialog extends BottomSheetDialogFragment {

    public final String title;
    public final String body;
    public final String buttonText;
    public final int buttonColor;

    /**
     * Leaves every text null and the color at -1, so onCreate dismisses the sheet immediately.
     */
    public CarWashBottomSheetDialog() {
        this(null, -1, null, null);
    }

    /**
     * Uses the accent color and the button label "Got It".
     */
    public CarWashBottomSheetDialog(String title, String body) {
        buttonColor = -1;
        this.title = title;
        this.body = body;
        buttonText = "Got It";
    }

    /**
     * colorId is passed straight to GradientDrawable.setColor, so it must be a color int, not a
     * resource id. An explicit opaque white (0xFFFFFFFF, which is -1) cannot be told apart from no
     * color and also gets the accent color.
     */
    public CarWashBottomSheetDialog(String title, int colorId, String body, String text) {
        this.title = title;
        this.body = body;
        buttonText = text;
        buttonColor = colorId;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
        // Rebuilt by the fragment manager (after a rotation), the sheet has lost its texts, so it
        // closes.
        if (buttonText == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater li, ViewGroup vg, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = li.inflate(R.layout.bottom_sheet_car_wash, vg, false);

        Button skipButton = v.findViewById(R.id.btn_continue);

        TextView tvHeader= v.findViewById(com.instabug.all.R.id.textView11);
        TextView tvMsg= v.findViewById(com.instabug.all.R.id.textView12);
        // The cast requires the button's background to be a GradientDrawable.
        GradientDrawable bgShape = (GradientDrawable) skipButton.getBackground();
        // -1 means no color was given, so the default one is used
        int finalColor = (buttonColor==-1)?Color.parseColor(AppConfig.accentColor):buttonColor;
        // Color.parseColor throws IllegalArgumentException when the accent color string cannot be
        // parsed.
        bgShape.setColor(finalColor);
        tvHeader.setText(title);
        tvMsg.setText(body);
        skipButton.setText(buttonText);
        skipButton.setOnClickListener(new ClickHandler(this, 16));

        return v;
    }


    @Override
    public final void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Runs after super has built the window, replacing its background with the
        // RT_MAIN_BACKGROUND_95 color.
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.RT_MAIN_BACKGROUND_95)));
    }
}
