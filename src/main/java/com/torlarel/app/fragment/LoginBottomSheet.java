/*
 * Bottom sheet that asks the user to log in, with an optional title, message and button labels
 * that replace the layout's defaults only when they are non-empty. Button taps go to
 * LoginSheetClickListener, which closes the sheet and, for the confirm button, calls the
 * ActionCallback. The texts and callback are held only in final fields, not in fragment arguments,
 * so a sheet built through the no-argument constructor has none of them.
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

import app.config4.AppConfig;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.jalvivio.client.android.app.gpm.R;

public final class LoginBottomSheet extends BottomSheetDialogFragment {
    public final String message;
    public final String title;
    public final String confirmLabel;
    public final String cancelLabel;
    public final ActionCallback callback;

    /**
     * All five fields are null on this path, which the callback check in onCreate relies on.
     */
    public LoginBottomSheet() {
        this(null, null, null, null, null);
    }

    public LoginBottomSheet(String message, String title, String confirmLabel, String cancelLabel, ActionCallback callback) {
        this.message = message;
        this.title = title;
        this.confirmLabel = confirmLabel;
        this.cancelLabel = cancelLabel;
        this.callback = callback;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set before the dialog is built, so the sheet uses
        // AppBottomSheetDialogTheme.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
        // Rebuilt by the fragment manager (after a rotation), the sheet has lost its texts and
        // callback, so it closes.
        if (callback == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bottom_sheet_login, container, false);
        Button dismissButton = view.findViewById(R.id.dismiss);
        Button loginButton = view.findViewById(R.id.login);

        // The title and message views are looked up with ids from the com.instabug.all resource
        // class.
        TextView titleView = view.findViewById(com.instabug.all.R.id.textView12);
        TextView messageView = view.findViewById(com.instabug.all.R.id.textView11);

        // Null or empty values keep the text already defined in the layout.
        if (title != null && !title.isEmpty()) {
            titleView.setText(title);
        }
        if (message != null && !message.isEmpty()) {
            messageView.setText(message);
        }
        if (cancelLabel != null && !cancelLabel.isEmpty()) {
            dismissButton.setText(cancelLabel);
        }
        // Kind 0 makes the listener dismiss only.
        dismissButton.setOnClickListener(new LoginSheetClickListener(this, 0));

        if (confirmLabel != null && !confirmLabel.isEmpty()) {
            loginButton.setText(confirmLabel);
        }
        // Kind 1 makes the listener dismiss and then call onConfirm.
        loginButton.setOnClickListener(new LoginSheetClickListener(this,1));

        // Expects the button background to be a GradientDrawable; any other drawable type throws
        // ClassCastException.
        GradientDrawable loginBackground = (GradientDrawable) loginButton.getBackground();
        // Color.parseColor throws IllegalArgumentException if themeColor is not a color string
        // such as #RRGGBB.
        loginBackground.setColor(Color.parseColor(AppConfig.themeColor));
        return view;
    }


    @Override
    public final void onDismiss(DialogInterface dialog) {
        // dismissSheet runs however the sheet closes, not only through the buttons; also when the
        // screen goes after saving its state (a rotation), so state loss is allowed.
        dismissAllowingStateLoss();
        super.onDismiss(dialog);
    }
    @Override
    public final void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Tints the dialog window background with the RT_MAIN_BACKGROUND_95 color resource.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.RT_MAIN_BACKGROUND_95)));
    }
}
