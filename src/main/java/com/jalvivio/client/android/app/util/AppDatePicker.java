/*
 * A composite date picker: a FrameLayout that holds three NumberPickers for month, day and year,
 * placed in a LinearLayout in the default locale's date order. Every wheel uses one shared change
 * listener. It applies the wheel's step to a scratch calendar copied from selectedDate, clamps the
 * result to minDate..maxDate in setCalendarDate, then has updatePickers rebuild the wheel ranges
 * and values from selectedDate, which the getters read. setLocale must run before the wheels are
 * built, because it creates the four calendars and the month labels that init uses.
 * onConfigurationChanged reruns setLocale, and view state is saved as millisecond timestamps in
 * SavedState.
 */
package com.jalvivio.client.android.app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.jalvivio.client.android.app.R;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import support.AccessibilityUtils;
import support.Colors;
import support.Helpers;

/**
 * A view for selecting a day, month and year with number pickers.
 */
public class AppDatePicker extends FrameLayout {
    private final DateFormat dateFormat = new SimpleDateFormat(
            "MM/dd/yyyy");

    /**
     * Its values are days of the month; updatePickers sets its min and max from selectedDate and
     * the bounds.
     */
    private NumberPicker dayPicker;

    /**
     * Its values are zero-based months from 0 to monthCount - 1, labelled by entries of
     * monthNames.
     */
    private NumberPicker monthPicker;

    /**
     * Its values are calendar years, limited by updatePickers to the years of minDate and maxDate.
     */
    private NumberPicker yearPicker;

    /**
     * The text fields inside the three wheels, as returned by AccessibilityUtils; hideKeyboard
     * checks which one the input method is serving.
     */
    private EditText dayInput;
    private EditText monthInput;
    private EditText yearInput;

    /**
     * The chosen date, read by the getters; updatePickers derives every wheel value from it.
     */
    private Calendar selectedDate;
    /**
     * Defaults to February 1, 1900 via createMinCalendar; maxDate defaults to the moment setLocale
     * first runs, because copyCalendar of null returns a calendar at the current time.
     */
    private Calendar minDate;
    private Calendar maxDate;
    /**
     * Scratch calendar shared by the listener, setMinDate and setMaxDate, so its value only means
     * something within one call.
     */
    private Calendar tempCalendar;

    private LinearLayout container;

    /**
     * Mirrors the last setEnabled call; isEnabled returns this rather than the frame's own enabled
     * state.
     */
    private boolean enabled = true;

    /**
     * The number of months in the calendar, the actual maximum month plus one, e.g. 11 + 1 = 12
     * for the Gregorian calendar.
     */
    private int monthCount;
    private String[] monthNames;
    /**
     * updatePickers shows the day wheel when this is true and removes it from layout (GONE)
     * otherwise.
     */
    private boolean showDay = true;
    private Context context;

    /**
     * Each constructor hands off to init, which builds and attaches the wheels.
     */
    public AppDatePicker(Context context) {
        super(context);
        init(context);
    }

    public AppDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the pickers and sets them up for the default locale.
     *
     * @param passedContext The context to inflate the views with.
     */
    public void init(Context passedContext) {
        this.context = passedContext;
        // This must come first: it creates tempCalendar, minDate, maxDate, selectedDate,
        // monthCount and monthNames, which the month wheel setup and the selectedDate call below
        // rely on.
        setLocale(Locale.getDefault());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent; the root view is attached to this frame near the end of init,
        // after the wheels are styled.
        View view = inflater.inflate(R.layout.date_picker_container, null);
        container = (LinearLayout) view.findViewById(R.id.parent);

        // A single listener shared by the three wheels; it tells them apart by identity.
        NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker passedPicker, int oldVal, int newVal) {
                //take keyboard visibility into account if it is shown
                hideKeyboard();

                // The step is applied to a copy so that selectedDate changes only through the
                // clamping in setCalendarDate.
                tempCalendar.setTimeInMillis(selectedDate.getTimeInMillis());
                if (passedPicker == dayPicker) {
                    // A wrapped wheel reports a jump across the whole range: in a 31-day month,
                    // going from 31 to 1 is one day forward into the next month, not 30 days back.
                    final int maxDayOfMonth = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    if (oldVal == maxDayOfMonth && newVal == 1) {
                        tempCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    } else if (oldVal == 1 && newVal == maxDayOfMonth) {
                        tempCalendar.add(Calendar.DAY_OF_MONTH, -1);
                    } else {
                        tempCalendar.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
                    }
                } else if (passedPicker == monthPicker) {
                    // The same wrap rule for months: 11 to 0 adds one month and rolls the year
                    // forward, while 0 to 11 steps back into the previous year.
                    if (oldVal == 11 && newVal == 0) {
                        tempCalendar.add(Calendar.MONTH, 1);
                    } else if (oldVal == 0 && newVal == 11) {
                        tempCalendar.add(Calendar.MONTH, -1);
                    } else {
                        tempCalendar.add(Calendar.MONTH, newVal - oldVal);
                    }
                } else if (passedPicker == yearPicker) {
                    // Unlike add, set does not pin the day of the month, so the lenient calendar
                    // can roll an invalid day, such as February 29 in a non-leap year, into the
                    // next month.
                    tempCalendar.set(Calendar.YEAR, newVal);
                } else {
                    // Only the three wheels built here may use this listener.
                    throw new IllegalArgumentException();
                }

                // take care of wrapping of days and months to update greater fields
                setCalendarDate(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH),
                        tempCalendar.get(Calendar.DAY_OF_MONTH));

                // Ranges are rebuilt because the new month may have a different length, or the
                // clamped date may now sit on a bound; announceChange then sends an accessibility
                // selection event.
                updatePickers();
                announceChange();
            }
        };

        // Min and max are not set here; updatePickers sets them from selectedDate. Holding the
        // wheel steps it every 100 ms.
        dayPicker = (NumberPicker) inflater.inflate(R.layout.number_picker_day_month, container, false);
        dayPicker.setOnLongPressUpdateInterval(100);
        dayPicker.setOnValueChangedListener(onChangeListener);
        dayPicker.setWrapSelectorWheel(true);
        dayInput = AccessibilityUtils.findNumberPickerInputText(dayPicker);

        // The month wheel's range covers every month of the calendar; holding it steps it every
        // 200 ms.
        monthPicker = (NumberPicker) inflater.inflate(R.layout.number_picker_day_month, container, false);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(monthCount - 1);
        monthPicker.setDisplayedValues(monthNames);
        monthPicker.setWrapSelectorWheel(true);
        monthPicker.setOnLongPressUpdateInterval(200);
        monthPicker.setOnValueChangedListener(onChangeListener);
        monthInput = AccessibilityUtils.findNumberPickerInputText(monthPicker);

        yearPicker = (NumberPicker) inflater.inflate(R.layout.number_picker_year, container, false);
        yearPicker.setOnLongPressUpdateInterval(100);
        yearPicker.setOnValueChangedListener(onChangeListener);
        yearPicker.setWrapSelectorWheel(true);
        yearInput = AccessibilityUtils.findNumberPickerInputText(yearPicker);

        // The wheels start at the current time; setupFields then adds them to the container in
        // locale order.
        selectedDate.setTimeInMillis(System.currentTimeMillis());
        setupFields();

        // An AUTO setting is raised to YES, so this view reports itself to accessibility services
        // and the events from announceChange reach them.
        if (getImportantForAccessibility() == IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        // The divider and text colors are set through reflection on NumberPicker internals; each
        // helper swallows its own failures, so the picker still builds with default styling.
        setDividerColor(monthPicker, android.R.color.transparent);
        setDividerColor(dayPicker, android.R.color.transparent);
        setDividerColor(yearPicker, android.R.color.transparent);
        applyTextColor(monthPicker);
        applyTextColor(dayPicker);
        applyTextColor(yearPicker);
        addView(view);
        // The first sync of ranges and values happens only once all three wheels exist and the
        // view is attached.
        updatePickers();
    }

    /**
     * Sets the color for the divider of the passed picker.
     */
    private void setDividerColor(NumberPicker picker, int color) {
        // Scans NumberPicker's declared fields for the private selection divider and replaces it
        // with a ColorDrawable; if no such field exists the loop ends and nothing changes.
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException ignore) {
                }
                // Stops after the first field with a matching name.
                break;
            }
        }
    }

    private void applyTextColor(final NumberPicker np) {
        // Recolors both the paint used for the wheel items and the central text field to
        // R.color.text_select_color; a missing field or a wrong type leaves the default colors.
        try {
            Field selectorWheelPaintField = NumberPicker.class
                    .getDeclaredField("mSelectorWheelPaint");
            selectorWheelPaintField.setAccessible(true);
            ((Paint) selectorWheelPaintField.get(np)).setColor(Colors.getColor(getContext(), R.color.text_select_color));

            Field selectorTextField = NumberPicker.class.getDeclaredField("mInputText");
            selectorTextField.setAccessible(true);
            ((EditText) selectorTextField.get(np)).setTextColor(Colors.getColor(getContext(), R.color.text_select_color));
        } catch (ClassCastException | IllegalAccessException | NoSuchFieldException ignored) {
        }
    }

    /**
     * Returns the currently selected year.
     *
     * @return The year.
     */
    public int getYear() {
        return selectedDate.get(Calendar.YEAR);
    }

    /**
     * Returns the currently selected month.
     *
     * @return The month where January is <strong>zero-based</strong>.
     */
    public int getMonth() {
        return selectedDate.get(Calendar.MONTH);
    }

    /**
     * Returns the currently selected day of month.
     *
     * @return The day of month.
     */
    public int getDayOfMonth() {
        return selectedDate.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Sets the maximal date supported by this <code>AppDatePicker</code> in
     * milliseconds since January 1, 1970 00:00:00 in
     * {@link java.util.TimeZone#getDefault()} time zone.
     *
     * @param maxDate The maximal supported date.
     */
    public void setMaxDate(long maxDate) {
        // Only the year and day of year are compared, so a new limit on the same calendar day as
        // the current one is ignored, time of day included.
        tempCalendar.setTimeInMillis(maxDate);
        if (tempCalendar.get(Calendar.YEAR) == this.maxDate.get(Calendar.YEAR)
                && tempCalendar.get(Calendar.DAY_OF_YEAR) == this.maxDate.get(Calendar.DAY_OF_YEAR)) {
            return;
        }
        this.maxDate.setTimeInMillis(maxDate);
        // Pulls the selection back to the new limit if it now lies past it.
        if (selectedDate.after(this.maxDate)) {
            selectedDate.setTimeInMillis(this.maxDate.getTimeInMillis());
        }
        updatePickers();
    }

    /**
     * Sets the minimal date supported by this <code>AppDatePicker</code> in
     * milliseconds since January 1, 1970 00:00:00 in
     * {@link java.util.TimeZone#getDefault()} time zone.
     *
     * @param minDate The minimal supported date.
     */
    public void setMinDate(long minDate) {
        // Same-day check as in setMaxDate: a limit on the current minimum's calendar day changes
        // nothing.
        tempCalendar.setTimeInMillis(minDate);
        if (tempCalendar.get(Calendar.YEAR) == this.minDate.get(Calendar.YEAR)
                && tempCalendar.get(Calendar.DAY_OF_YEAR) == this.minDate.get(Calendar.DAY_OF_YEAR)) {
            return;
        }
        this.minDate.setTimeInMillis(minDate);
        // Pushes the selection forward to the new limit if it now lies before it.
        if (selectedDate.before(this.minDate)) {
            selectedDate.setTimeInMillis(this.minDate.getTimeInMillis());
        }
        updatePickers();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the three wheels and the flag change; super.setEnabled is not called here.
        dayPicker.setEnabled(enabled);
        monthPicker.setEnabled(enabled);
        yearPicker.setEnabled(enabled);
        this.enabled = enabled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the calendars and month labels for the new locale; the month wheel picks up the
        // new labels on the next updatePickers.
        setLocale(newConfig.locale);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // The event is filled by this view's own populate method; returning true means the child
        // wheels are not asked to add their text.
        onPopulateAccessibilityEvent(event);
        return true;
    }

    protected void setLocale(Locale locale) {
        // copyCalendar keeps each date's instant but rebuilds it for the locale; on the first call
        // every calendar is still null, so each starts at the current time, except minDate.
        tempCalendar = copyCalendar(tempCalendar, locale);
        minDate = minDate == null ? createMinCalendar() : copyCalendar(minDate, locale);
        maxDate = copyCalendar(maxDate, locale);
        selectedDate = copyCalendar(selectedDate, locale);

        // Computed from the scratch calendar, so it follows the calendar system of the passed
        // locale.
        monthCount = (tempCalendar.getActualMaximum(Calendar.MONTH)) + 1;
        // Short month names for the default locale; the array may be longer than monthCount, and
        // updatePickers copies only the wheel's min..max range of it.
        monthNames = new DateFormatSymbols().getShortMonths();
        // A locale whose month names start with a digit gets plain numbers instead, "1" to "12"
        // for a 12-month calendar.
        if (needsNumericMonths()) {
            monthNames = new String[monthCount];
            for (int i = 0; i < monthCount; i++) {
                monthNames[i] = String.format("%d", i + 1);
            }
        } else {
            for (int i = 0; i < monthNames.length; i++) {
                // Word labels are shown in upper case, using the default locale's case rules.
                monthNames[i] = monthNames[i].toUpperCase();
            }
        }
    }

    /**
     * @return true if for this locale the months would be displayed in numeric format
     */
    private boolean needsNumericMonths() {
        // Checks only the first character of the first label; once the labels have been made
        // numeric this is always true. An empty first label would throw here.
        return Character.isDigit(monthNames[0].charAt(0));
    }

    private Calendar copyCalendar(Calendar calendar, Locale locale) {
        // A null calendar becomes a new calendar at the current time; otherwise the same instant
        // is carried into a calendar for the new locale.
        if (calendar == null) {
            return Calendar.getInstance(locale);
        } else {
            final long currentTimeMillis = calendar.getTimeInMillis();
            Calendar newCalendar = Calendar.getInstance(locale);
            newCalendar.setTimeInMillis(currentTimeMillis);
            return newCalendar;
        }
    }

    private Calendar createMinCalendar() {
        // set(year, month, day) leaves the time fields from getInstance, so the default minimum is
        // February 1, 1900 at the current time of day.
        Calendar c = Calendar.getInstance();
        c.set(1900, Calendar.FEBRUARY, 1);
        return c;
    }

    /**
     * Adds the day, month and year pickers in the order of the user's locale
     */
    private void setupFields() {
        // The container is emptied first, so repeated calls do not add the wheels twice.
        if (container != null) {
            container.removeAllViews();
        }
        // The pattern is the locale's best form of the "MMMddyyyy" skeleton; each char in the
        // resulting order must be 'M', 'd' or 'y', or setup fails with the array in the message.
        // For example, {'M','d','y'} lays out month, day, year.
        char[] order = Helpers.getDateOrder(android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMddyyyy"));
        int fields = order.length;
        for (int i = 0; i < fields; i++) {
            switch (order[i]) {
                case 'M':
                    container.addView(monthPicker);
                    // The last wheel gets the Done key and the others Next, so the soft keyboard
                    // steps through them in layout order.
                    setImeOptionsForIndex(monthPicker, fields, i);
                    break;
                case 'd':
                    container.addView(dayPicker);
                    setImeOptionsForIndex(dayPicker, fields, i);
                    break;
                case 'y':
                    container.addView(yearPicker);
                    setImeOptionsForIndex(yearPicker, fields, i);
                    break;
                default:
                    throw new IllegalArgumentException(Arrays.toString(order));
            }

        }
    }

    private void setCalendarDate(int year, int month, int dayOfMonth) {
        // set is lenient, so day 31 in a 30-day month rolls into the next month; the checks after
        // it compare full instants, time of day included.
        selectedDate.set(year, month, dayOfMonth);
        if (selectedDate.before(minDate)) {
            selectedDate.setTimeInMillis(minDate.getTimeInMillis());
        } else if (selectedDate.after(maxDate)) {
            selectedDate.setTimeInMillis(maxDate.getTimeInMillis());
        }
    }

    private void updatePickers() {
        // take care of making sure days are or are not showing as needed
        dayPicker.setVisibility(showDay ? VISIBLE : GONE);

        // Calendar.equals needs the same millisecond and the same calendar settings; this holds
        // just after a clamp copied minDate's millis into selectedDate.
        if (selectedDate.equals(minDate)) {
            // On the minimum, the day wheel starts at the minimum's day and stops wrapping, so
            // earlier days cannot be reached.
            dayPicker.setMinValue(selectedDate.get(Calendar.DAY_OF_MONTH));
            dayPicker.setMaxValue(selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(false);
            // Labels are cleared here and rebuilt below from the month wheel's current range.
            monthPicker.setDisplayedValues(null);
            monthPicker.setWrapSelectorWheel(false);
        } else if (selectedDate.equals(maxDate)) {
            // On the maximum, the day wheel ends at the maximum's day and stops wrapping.
            dayPicker.setMinValue(selectedDate.getActualMinimum(Calendar.DAY_OF_MONTH));
            dayPicker.setMaxValue(selectedDate.get(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(false);
            monthPicker.setDisplayedValues(null);
            monthPicker.setWrapSelectorWheel(false);
        } else {
            // Away from both bounds, the day wheel spans the whole month and wraps at both ends.
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(true);
            monthPicker.setDisplayedValues(null);
            monthPicker.setWrapSelectorWheel(true);
        }
        // Takes the labels for the wheel's min..max range, e.g. min 0 and max 11 copy twelve
        // names.
        String[] displayedValues = Arrays.copyOfRange(monthNames, monthPicker.getMinValue(), monthPicker.getMaxValue() + 1);
        monthPicker.setDisplayedValues(displayedValues);

        // The year range always follows the bounds and never wraps, so the listener's year branch
        // never sees a wrap jump.
        yearPicker.setMinValue(minDate.get(Calendar.YEAR));
        yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(selectedDate.get(Calendar.YEAR)); // Must be called after other min/max functions so display set correctly
        monthPicker.setValue(selectedDate.get(Calendar.MONTH));
        dayPicker.setValue(selectedDate.get(Calendar.DAY_OF_MONTH)); // Must be called after other min/max functions so display set correctly
        // Numeric month labels switch the month text field to number input.
        if (needsNumericMonths()) {
            monthInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    private void announceChange() {
        // TYPE_VIEW_SELECTED tells accessibility services that the selection changed after a wheel
        // move.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }

    private void setImeOptionsForIndex(NumberPicker picker, int fields, int i) {
        // With three fields, indices 0 and 1 get NEXT and index 2 gets DONE.
        int option = i < fields - 1 ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE;
        EditText textInput = (EditText) AccessibilityUtils.findNumberPickerInputText(picker);
        textInput.setImeOptions(option);
    }

    private void hideKeyboard() {
        // Only the first active field, checked in year, month, day order, loses focus before the
        // keyboard is hidden; nothing happens when no input method service is returned.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (imm.isActive(yearInput)) {
                yearInput.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            } else if (imm.isActive(monthInput)) {
                monthInput.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            } else if (imm.isActive(dayInput)) {
                dayInput.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Keeps the superclass state and adds the three dates as milliseconds plus showDay.
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, selectedDate,
                minDate, maxDate, showDay);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState above; the calendars are
        // rebuilt with the default locale and time zone.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        selectedDate = Calendar.getInstance();
        selectedDate.setTimeInMillis(ss.selectedTime);
        minDate = Calendar.getInstance();
        minDate.setTimeInMillis(ss.minTime);
        maxDate = Calendar.getInstance();
        maxDate.setTimeInMillis(ss.maxTime);
        updatePickers();
    }

    /**
     * Moves the wheels and stores the date in selectedDate, clamped to the bounds, so the getters
     * return it.
     */
    public void setSelectedDate(Calendar date) {
        // The wheel values set here are replaced by updatePickers below, which shows the date
        // after clamping.
        yearPicker.setValue(date.get(Calendar.YEAR));
        monthPicker.setValue(date.get(Calendar.MONTH));
        dayPicker.setValue(date.get(Calendar.DAY_OF_MONTH));
        // Clamping may move the stored date to a bound, so the getters can return a date other
        // than the one passed in.
        setCalendarDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH));
        updatePickers();
    }

    static class SavedState extends BaseSavedState {
        /**
         * Parcel layout: selected, min and max times as longs, then the flag as one byte; the
         * Parcel constructor must read them in the same order that writeToParcel writes them.
         */
        final boolean enabled;
        final long minTime;
        final long maxTime;
        final long selectedTime;

        SavedState(Parcelable superState, Calendar selectedDate, Calendar minDate, Calendar maxDate, boolean enabled) {
            super(superState);

            selectedTime = selectedDate.getTimeInMillis();
            minTime = minDate.getTimeInMillis();
            maxTime = maxDate.getTimeInMillis();
            this.enabled = enabled;
        }

        private SavedState(Parcel in) {
            super(in);

            selectedTime = in.readLong();
            minTime = in.readLong();
            maxTime = in.readLong();
            // Any nonzero byte reads back as true; writeToParcel writes 1 or 0.
            enabled = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeLong(selectedTime);
            dest.writeLong(minTime);
            dest.writeLong(maxTime);
            dest.writeByte(enabled ? (byte) 1 : (byte) 0);
        }

        /**
         * Parcelable requires this static CREATOR so the framework can rebuild a SavedState from a
         * Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
