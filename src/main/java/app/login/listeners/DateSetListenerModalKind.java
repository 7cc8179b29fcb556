// DateSetListener's kind 1 (a date field of the feed's modal form), moved out of DateSetListener.java
// verbatim: it refreshes the submit state of the ModalFragment (missing from the tree) that built the
// picker, and it goes back into DateSetListener with that screen. Kept out of the build
// (excluded-sources.txt).
package app.login.listeners;

import com.torlarel.app.fragment.ModalFragment;

// DateSetListener.onDateSet, first-commit lines of kind 1:
            default: setDate((ModalFragment) fragment, calendar, field, editText, year, month, dayOfMonth);
            break;

// DateSetListener, first-commit lines of the ModalFragment overload:
    /**
     * Same steps as the RecoveryEmailFragment variant, but it ends by refreshing the submit state.
     */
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
        ((ModalFragment) pinFragment).updateSubmitState();
    }
