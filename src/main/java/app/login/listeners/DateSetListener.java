/*
 * Handles a picked date by rebuilding the shared calendar, formatting it with the field's
 * validation pattern and writing the text into the edit field. It then asks the owning fragment to
 * refresh its continue or submit state. kind 0 expects a RecoveryEmailFragment, and any other
 * value expects a ModalFragment.
 */
package app.login.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.torlarel.app.dialog.Field;
import com.torlarel.app.dialog.Validation;
import com.torlarel.app.fragment.ModalFragment;
import com.torlarel.app.login.v3.RecoveryEmailFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * {@link DateSetListener} Called when a date is picked in a {@link DatePickerDialog}; writes it into the field's text.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final int kind;

    public final Fragment fragment;
    /**
     * Reused across picks; each pick clears it and fills it again.
     */
    public final Calendar calendar;
    public final Field field;
    public final TextInputEditText editText;

    public DateSetListener(Calendar cal, Field field, TextInputEditText pinEditText, Fragment pinFragment, int kind) {
        this.kind = kind;
        calendar = cal;
        this.field = field;
        editText = pinEditText;
        fragment = pinFragment;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        switch(kind) {
            case 0 : setDate((RecoveryEmailFragment) fragment, calendar, field, editText, year, month, dayOfMonth);
            break;
            default: setDate((ModalFragment) fragment, calendar, field, editText, year, month, dayOfMonth);
            break;
        }
    }

    /**
     * month arrives zero-based from DatePicker, and Calendar.MONTH uses the same base, so 0 stays
     * January with no adjustment.
     */
    private static void setDate(RecoveryEmailFragment pinFragment, Calendar cal, Field field,
                                TextInputEditText pinEditText, int year, int month, int dayOfMonth) {
        // Clearing first drops the time of day and any earlier fields, so the formatted text
        // depends only on the picked day, month and year.
        cal.clear();
        cal.set(Calendar.DATE, dayOfMonth);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.YEAR, year);
        Validation validation = field.getValidation();
        // A field without a validation passes null here, and SimpleDateFormat throws
        // NullPointerException for a null pattern.
        String format = validation != null ? validation.getFormat() : null;
        // Locale.US keeps digits and month names the same whatever the device locale is.
        String formatedCalendar = new SimpleDateFormat(format, Locale.US).format(cal.getTime());
        pinEditText.setText(formatedCalendar);
        // Runs after setText, so the fragment's refresh happens with the new text already in the
        // field.
        pinFragment.updateContinueState();
    }

    private static void setDate(ModalFragment pinFragment, Calendar cal, Field field,
                                TextInputEditText pinEditText, int year, int month, int dayOfMonth) {
        cal.clear();
        cal.set(Calendar.DATE, dayOfMonth);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.YEAR, year);
        Validation validation = field.getValidation();
        String format = validation != null ? validation.getFormat() : null;
        String formatedCalendar = new SimpleDateFormat(format, Locale.US).format(cal.getTime());
        pinEditText.setText(formatedCalendar);
        pinFragment.updateSubmitState();
    }
}
