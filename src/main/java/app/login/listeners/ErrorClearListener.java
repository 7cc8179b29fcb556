/*
 * Click listener that removes the error message from a text input layout; every kind value takes
 * the same path.
 */
package app.login.listeners;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Clears the layout's error when the view is clicked.
 */
public final class ErrorClearListener implements View.OnClickListener {
    public final int kind;

    public final TextInputLayout layout;

    public ErrorClearListener(TextInputLayout pinLayout, int kind) {
        this.kind = kind;
        this.layout = pinLayout;
    }

    @Override
    public final void onClick(View view) {
        switch(kind) {
            case 0 : run(layout);
            break;
            default: run(layout);
            break;
        }
    }

    public static void run(TextInputLayout layout) {
        // Passing null clears the error text shown on the Material layout.
        layout.setError(null);
    }
}
