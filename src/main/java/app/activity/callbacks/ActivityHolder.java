/*
 * Holds one MainActivity reference, set once by the constructor and exposed as a final public
 * field.
 */
package app.activity.callbacks;

import com.torlarel.app.activity.MainActivity;

public final class ActivityHolder {
    public final MainActivity activity;

    public ActivityHolder(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
