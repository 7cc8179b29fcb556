/*
 * Consumes every Back key event, down and up, on its view, and lets every other key pass on.
 */
package app.survey.question;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {

    @Override
    public final boolean onKey(View view, final int keyCode, final KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
