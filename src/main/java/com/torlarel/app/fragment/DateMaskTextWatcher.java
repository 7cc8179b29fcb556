/*
 * Masks the date-of-birth field of EditAccountFragment as MM/DD/YYYY while the user types. On each
 * change it keeps only the digits. A short entry is padded with the letters of MMDDYYYY, and a
 * full entry is clamped to a real month, year and day. It then writes the slashed text back and
 * places the cursor after the last typed digit. previousText holds the last text it wrote, so the
 * change event caused by its own setText is skipped.
 */
package com.torlarel.app.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Calendar;
import java.util.Locale;

public final class DateMaskTextWatcher implements TextWatcher {

    public final EditAccountFragment fragment;
    public final Calendar calendar;

    public String previousText;

    public DateMaskTextWatcher(EditAccountFragment ef) {
        fragment = ef;
        previousText = "";
        calendar = Calendar.getInstance();
    }

    private static final String DATE_FORMAT = "MMDDYYYY";

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The setText on dobField fires this method again with previousText, and this check stops
        // that repeat from recursing.
        if (!s.toString().equals(previousText)) {
            // Removes every non-digit, dots included, so only digits remain.
            String cleanCurText = s.toString().replaceAll("[^\\d.]|\\.", "");
            String previousCleanText = previousText.replaceAll("[^\\d.]|\\.", "");
            // The cursor position is the digit count plus one for each slash already passed. For
            // example, "1231" gives 4 digits plus 2 slashes, which is position 6, right after
            // "12/31/".
            int cursorPosition = cleanCurText.length();
            for (int i = 2; i <= cleanCurText.length() && i < 6; i += 2) {
                cursorPosition++;
            }

            // Deleting only a slash or a pattern letter leaves the digits unchanged. The cursor
            // then steps back one place instead of jumping past the slash.
            if (cleanCurText.equals(previousCleanText)) {
                cursorPosition--;
            }

            // A short entry is padded from the pattern. For example, "123" becomes "123DYYYY" and
            // is shown as "12/3D/YYYY". Digits past the eighth are dropped by the substrings
            // below.
            if (cleanCurText.length() < 8) {
                cleanCurText = cleanCurText + DATE_FORMAT.substring(cleanCurText.length());
            } else {
                int month = Integer.parseInt(cleanCurText.substring(0, 2));
                int date = Integer.parseInt(cleanCurText.substring(2, 4));
                int year = Integer.parseInt(cleanCurText.substring(4, 8));

                // Month is clamped to 1..12, so 13 becomes 12.
                month = Math.max(1, Math.min(month, 12));
                // The day is set to 1 before the month so that a calendar on the 31st cannot roll
                // over when switched to a shorter month.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, month - 1);
                year = Math.max(1900, Math.min(year, 2100));
                calendar.set(Calendar.YEAR, year);
                // The year is set before the month length is read, so leap years count. For
                // example, 02/29/2023 becomes 02/28/2023, while 2024 keeps 29.
                date = Math.min(date, calendar.getActualMaximum(Calendar.DATE));

                // The clamped year has four digits, so the result is always eight characters.
                cleanCurText = String.format(Locale.US,"%02d%02d%02d", month, date, year);
            }

            cleanCurText = cleanCurText.substring(0, 2) + "/" + cleanCurText.substring(2, 4) + "/" +
                    cleanCurText.substring(4, 8);

            cursorPosition = Math.max(cursorPosition, 0);
            previousText = cleanCurText;
            fragment.dobField.setText(cleanCurText);
            // The selection is capped at the 10-character masked text.
            fragment.dobField.setSelection(Math.min(cursorPosition, previousText.length()));
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void afterTextChanged(Editable s) {
    }
}
