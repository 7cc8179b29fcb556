package app.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The age-gate dialog's views (dialog_age_gate, built by AgeGateDialog): the prompt, the day,
 * month and year pickers, the submit and dismiss buttons and the waiting frame.
 */
public final class AgeGateBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView bodyText;
    public final Button submitButton;
    public final AutoCompleteTextView dayInput;
    public final Button skipButton;
    public final TextView headerText;
    public final ImageView image;
    public final LinearLayout formLayout;
    public final AutoCompleteTextView monthInput;
    public final FrameLayout container;
    public final AutoCompleteTextView yearInput;

    public AgeGateBinding(ConstraintLayout root, TextView bodyText, Button submitButton,
            AutoCompleteTextView dayInput, Button skipButton, TextView headerText, ImageView image,
            LinearLayout formLayout, AutoCompleteTextView monthInput, FrameLayout container,
            AutoCompleteTextView yearInput) {
        this.root = root;
        this.bodyText = bodyText;
        this.submitButton = submitButton;
        this.dayInput = dayInput;
        this.skipButton = skipButton;
        this.headerText = headerText;
        this.image = image;
        this.formLayout = formLayout;
        this.monthInput = monthInput;
        this.container = container;
        this.yearInput = yearInput;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
