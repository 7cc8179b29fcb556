/*
 * Handles the submit click of an email dialog. It reads the text from the binding's extra field
 * and passes it to TaskDispatcher.sendNote, dismissing the dialog before sending. Argument order
 * picks the mode. Mode 0 sends whatever was typed. Mode 1 validates first and shows any error on
 * the binding's firstView layout, leaving the dialog open so the user can correct it.
 */
package app.config4;

import android.app.Dialog;
import android.util.Patterns;
import android.view.View;

import app.binding.ItemLayoutBinding;
import app.camera.TaskDispatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class EmailDialogClickListener implements View.OnClickListener {

    public final int mode;
    public final ItemLayoutBinding views;
    public final TaskDispatcher callback;
    public final Dialog dialog;

    public EmailDialogClickListener(Dialog dialog, TaskDispatcher callback, ItemLayoutBinding views) {
        this.mode = 0;
        this.dialog = dialog;
        this.callback = callback;
        this.views = views;
    }

    public EmailDialogClickListener(ItemLayoutBinding views, TaskDispatcher callback, Dialog dialog) {
        this.mode = 1;
        this.views = views;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            // Mode 0 performs no validation, so an empty field is sent as is.
            case 0: {
                dialog.dismiss();
                String mail = String.valueOf(((TextInputEditText) views.extra).getText());
                callback.sendNote(mail);
                break;
            }
            case 1: {
                // Both casts require extra to be a TextInputEditText and firstView a
                // TextInputLayout; any other view type throws ClassCastException.
                EditText mobile = (TextInputEditText) views.extra;
                TextInputLayout text_mobile = (TextInputLayout) views.firstView;

                // Emptiness is checked before the pattern, so a blank field shows the empty-field
                // message rather than the spelling one. A well-formed address passes both checks
                // and is sent.
                if (String.valueOf(mobile.getText()).length() == 0) {
                    text_mobile.setError("Field cannot be empty.");
                } else if (!Patterns.EMAIL_ADDRESS.matcher(String.valueOf(mobile.getText())).matches()) {
                    text_mobile.setError("Please check the email for any spelling errors.");
                } else {
                    dialog.dismiss();

                    String mail = String.valueOf(mobile.getText());
                    callback.sendNote(mail);
                }
                break;
            }
        }
    }
}
