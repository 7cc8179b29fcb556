/*
 * Shows a bottom sheet that asks whether to redeem points. Its header reads "Redeem <currency>?"
 * using the redeem currency name from the stored app config. Its body shows the given message, and
 * "Later" and "Redeem Now" buttons are both handled by ButtonClickListener. The message and
 * ConfirmationListener live only in constructor-set final fields and are not saved as arguments.
 * onCreate therefore closes any instance without a listener, including one from the no-argument
 * constructor. setupDialog gives the window a dimmed background color.
 */
package com.torlarel.app.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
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

import app.config4.AppConfig;
import app.config4.PrefsStore;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class LoginBottomSheetDialog extends BottomSheetDialogFragment {

    public final String message;
    public final ConfirmationListener listener;

    /**
     * Leaves both fields null, so onCreate dismisses the sheet right away.
     */
    public LoginBottomSheetDialog() {
        this(null, null);
    }

    public LoginBottomSheetDialog(String msg, ConfirmationListener listener) {
        message = msg;
        this.listener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
        // Rebuilt by the fragment manager (after a rotation), the sheet has lost its message and
        // listener, so it closes.
        if (listener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.bottom_sheet_login, container, false);

        Button dismiss = v.findViewById(R.id.dismiss);
        Button buttonLogin = v.findViewById(R.id.login);
        TextView tvHeader= v.findViewById(com.instabug.all.R.id.textView11);
        TextView tvMsg= v.findViewById(com.instabug.all.R.id.textView12);
        StringBuilder builder = new StringBuilder();
        builder.append("Redeem ");
        builder.append(PrefsStore.getAppConfig().getGame().getRedeemPointCurrencyName());
        builder.append("?");
        tvHeader.setText(builder.toString());
        // A null or empty message leaves whatever text the layout gives the body view.
        if(message != null && !message.isEmpty()){
            tvMsg.setText(message);
        }


        dismiss.setText("Later");
        // Both buttons share ButtonClickListener: 0 is passed for "Later" and 1 for "Redeem Now".
        dismiss.setOnClickListener(new ButtonClickListener(this, 0));
        // After this button is labeled and wired, its background is cast to GradientDrawable and
        // tinted with the theme color. Color.parseColor throws IllegalArgumentException if that
        // color string cannot be parsed.
        buttonLogin.setText("Redeem Now");
        buttonLogin.setOnClickListener(new ButtonClickListener(this, 1));

        ((GradientDrawable) buttonLogin.getBackground()).setColor(Color.parseColor(AppConfig.themeColor));

        return v;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public final void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.RT_MAIN_BACKGROUND_95)));
    }
}
