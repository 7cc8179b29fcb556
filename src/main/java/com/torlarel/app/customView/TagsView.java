/*
 * Shows a discount's usage tags: a use-limit label and an optional countdown timer. bindStatistics
 * reads the counts and the locked-out state from StatisticsData, picks the label's colours and
 * text, and builds the timer text with formatTimeLeft. The two TextViews are found in
 * onFinishInflate, so binding needs inflation to have finished. The timer colours are stored in
 * fields during binding and read by setUpTimerColor.
 */
package com.torlarel.app.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.model.StatisticsData;

import java.util.concurrent.TimeUnit;

public class TagsView extends LinearLayout {

    public TextView useText;
    public TextView timerText;
    public int greenColor;
    public int redColor;

    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        useText = findViewById(R.id.tv_use);
        timerText = findViewById(R.id.tv_timer);
    }

    /**
     * Builds "Use in " or "Ends in " followed by the day, hour, minute and second parts of a
     * millisecond duration. Leading zero units are left out, but zeros after the first non-zero
     * unit are kept, and each part ends with a space. Examples: 90061000 gives "Ends in 1d 1h 1m
     * 1s ", 86400000 gives "Ends in 1d 0h 0m 0s " and 59000 gives "Ends in 59s ".
     */
    public static String formatTimeLeft(boolean isUse, long time) {
        StringBuilder builder = new StringBuilder();

        if (isUse){
            builder.append("Use in ");
        } else {
            builder.append("Ends in ");
        }

        long timeLeft = time;
        // The unit constants are int products. The largest, 86400000, fits in an int, and the
        // division widens to long.
        long days = time / (1000 * 60 * 60 * 24);
        if(days != 0){
            timeLeft -= days * (1000 * 60 * 60 * 24);
            builder.append(days);
            builder.append("d ");
        }

        long hours = (timeLeft) / (1000 * 60 * 60);
        if(hours != 0 || days != 0){
            timeLeft -= hours * (1000 * 60 * 60);
            builder.append(hours);
            builder.append("h ");
        }

        long minutes = timeLeft / (1000 * 60);

        if(minutes != 0 || hours != 0 || days != 0) {
            timeLeft -= minutes * (1000 * 60);
            builder.append(minutes);
            builder.append("m ");
        }

        long seconds = timeLeft / 1000;

        if(seconds >= 0) {
            builder.append(seconds);
            builder.append("s ");
        }

        return builder.toString();
    }

    public final void bindStatistics(StatisticsData statistics) {
        if (statistics == null) {
            setVisibility(GONE);
            return;
        }
        Context context = getContext();
        int timesUsed = statistics.getTimesUsed();
        int maxUses = statistics.getMaxLimit();
        int useTimeFrame = statistics.getUseTimeFrame();
        boolean isUserLimit = statistics.isUserLimit();
        boolean isTimeRelated = false;

        long currentTime = System.currentTimeMillis();
        // States -1 and 0 each show a toast and return before anything is changed, so the view
        // keeps its earlier visibility and text. Any other state goes on to bind, and states 1 and
        // 2 are checked again for the timer.
        int lockedOutState = statistics.getLockedOutFromTimeState(currentTime);

        long timeForUiUpdate = statistics.getNextEventTime(currentTime);

        if (lockedOutState == -1) {
            Toast.makeText(context, "Error with timeStamp.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (lockedOutState == 0) {
            Toast.makeText(context, "Discount is out of date. Try refreshing.", Toast.LENGTH_SHORT).show();
            return;
        }
        setVisibility(VISIBLE);

        String statsText;

        // A single use with no time frame gets the purple tag; every other limit gets the blue
        // tag.
        if (maxUses == 1 && !(useTimeFrame > 0)) {
            useText.setBackgroundResource(R.drawable.background_item_tag_purple);
            useText.setTextColor(getResources().getColor(R.color.tag_text_purple));
        } else {
            useText.setBackgroundResource(R.drawable.background_item_tag_blue);
            useText.setTextColor(getResources().getColor(R.color.tag_text_blue));
        }
        this.greenColor = getResources().getColor(R.color.tag_text_green);
        this.redColor = getResources().getColor(R.color.tag_text_red);

        // maxUses of zero or less means there is no limit. Otherwise the text depends on whether
        // the limit is per user and whether it renews every useTimeFrame days.
        if (maxUses <= 0) {
            statsText = "Unlimited Uses";
        } else {
            if (!isUserLimit) {
                if (maxUses == 1) {
                    statsText = "One Time Use Only";
                } else {
                    if (timesUsed < maxUses) {
                        statsText = "Only " + (maxUses - timesUsed) + " Left";
                    } else {
                        statsText = "0 Left";
                    }
                }
            } else {
                if (useTimeFrame > 0) {
                    // Examples: maxUses 3, timesUsed 1 and frame 7 give "2 Uses Left/Week";
                    // maxUses 1, timesUsed 0 and frame 1 give "One Use Per Day".
                    String uses = (maxUses - timesUsed) == 1 || !(timesUsed < maxUses) && maxUses == 1 ? " Use" : " Uses";
                    String isLeft = timesUsed > 0 && timesUsed < maxUses ? " Left" : "";
                    String amount = "";
                    String timeframe = "";
                    String leftOrPer = "/";
                    if (maxUses == 1){
                        amount = "One";
                        leftOrPer = " Per ";
                    } else {
                        // Number of uses left, or the limit once it has been reached
                        amount = timesUsed < maxUses ? Integer.toString(maxUses - timesUsed) : Integer.toString(maxUses);
                    }

                    switch (useTimeFrame) {
                        case 1:
                            timeframe = "Day";
                            break;
                        case 7:
                            timeframe = "Week";
                            break;
                        case 30:
                            timeframe = "Month";
                            break;
                        case 365:
                            timeframe = "Year";
                            break;
                        // Frames other than 1, 7, 30 and 365 are written as their number of
                        // days, e.g. "14 Days".
                        default:
                            timeframe = useTimeFrame + " Days";
                            break;
                    }

                    statsText = amount + uses + isLeft + leftOrPer + timeframe;
                } else {
                    if (maxUses != 1) {
                        if((maxUses - timesUsed) == 1)
                        {
                            statsText = "One Use Left";
                        } else {
                            // Example: maxUses 5 and timesUsed 2 give "3 Uses Left".
                            statsText = (maxUses - timesUsed) + " Uses Left";
                        }
                    } else {
                        statsText = "One Time Use Only";
                    }
                }
            }
        }

        useText.setText(statsText);
        if(statsText.isEmpty()){
            useText.setVisibility(GONE);
        }else{
            useText.setVisibility(VISIBLE);
        }

        // The timer shows only when the next event is in the future. In state 2 it is also hidden
        // when that event is more than 7 whole days away, since toDays truncates. Example: 10 days
        // ahead hides it in state 2, while in state 1 it shows "Use in 10d ...".
        if (timeForUiUpdate > currentTime) {
            if (lockedOutState == 2) {
                long period = TimeUnit.MILLISECONDS.toDays((timeForUiUpdate - currentTime));
                isTimeRelated = period > 7L;
            }

            if (!isTimeRelated) {
                // State 1 is shown as "Use in" in green; any other state is shown as "Ends in" in
                // red.
                boolean isUse = lockedOutState == 1;
                timerText.setText(formatTimeLeft(isUse, timeForUiUpdate - currentTime));
                setUpTimerColor(isUse);
                timerText.setVisibility(VISIBLE);
                return;
            }
        }

        timerText.setVisibility(GONE);
    }

    /**
     * Relies on bindStatistics having set greenColor and redColor first; before that both are 0.
     */
    public void setUpTimerColor(boolean isUse) {
        if (isUse) {
            timerText.setBackgroundResource(R.drawable.background_item_tag_green);
            timerText.setTextColor(greenColor);
        } else {
            timerText.setBackgroundResource(R.drawable.background_item_tag_red);
            timerText.setTextColor(redColor);
        }
    }

}
