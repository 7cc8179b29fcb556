/*
 * Wraps another Window.Callback, forwarding every call to delegate and turning any exception into
 * a neutral result. Boolean calls return false, calls returning a view or ActionMode return null,
 * and void calls return nothing. Touch dispatch is the one call that does its own work, passing
 * each MotionEvent to TouchEvents.recordTouch after the delegate has seen it. delegate is a public
 * field set from outside. Until it is set, every call except touch dispatch fails with a
 * NullPointerException, which the same catch turns into the default result.
 */
package app.core5;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import app.support2.TouchEvents;

public final class WindowCallbackWrapper implements Window.Callback {
    /**
     * Not final and may be replaced at any time; each call reads it afresh.
     */
    public Window.Callback delegate;

    /**
     * false tells the window the event was not handled, which is also what a failing delegate
     * reports.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        try {
            return delegate.dispatchGenericMotionEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            return delegate.dispatchKeyEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        try {
            return delegate.dispatchKeyShortcutEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        try {
            return delegate.dispatchPopulateAccessibilityEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The only method that checks for a null delegate; in that case the touch is still recorded
     * and false is returned. If the delegate throws, recordTouch is not reached. If recordTouch
     * throws, the delegate's result is dropped and false is returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            boolean result = false;

            if (delegate != null) {
                result = delegate.dispatchTouchEvent(event);
            }

            TouchEvents.recordTouch(event);
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        try {
            return delegate.dispatchTrackballEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Void callbacks swallow any delegate exception, so a failure there leaves no trace.
     */
    @Override
    public void onActionModeFinished(ActionMode mode) {
        try {
            delegate.onActionModeFinished(mode);
        } catch (Exception e) {

        }
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        try {
            delegate.onActionModeStarted(mode);
        } catch (Exception e) {

        }
    }

    @Override
    public void onAttachedToWindow() {
        try {
            delegate.onAttachedToWindow();
        } catch (Exception e) {

        }
    }

    @Override
    public void onContentChanged() {
        try {
            delegate.onContentChanged();
        } catch (Exception e) {

        }
    }

    /**
     * A false result from panel creation or preparation keeps the panel from being shown, so a
     * failing delegate hides it.
     */
    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        try {
            return delegate.onCreatePanelMenu(featureId, menu);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * null means no custom panel view, the same result as when the delegate throws.
     */
    @Override
    public View onCreatePanelView(int featureId) {
        try {
            return delegate.onCreatePanelView(featureId);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            delegate.onDetachedFromWindow();
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        try {
            return delegate.onMenuItemSelected(featureId, item);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        try {
            return delegate.onMenuOpened(featureId, menu);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        try {
            delegate.onPanelClosed(featureId, menu);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        try {
            return delegate.onPreparePanel(featureId, view, menu);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onSearchRequested() {
        try {
            return delegate.onSearchRequested();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        try {
            delegate.onWindowAttributesChanged(attrs);
        } catch (Exception e) {

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            delegate.onWindowFocusChanged(hasFocus);
        } catch (Exception e) {

        }
    }

    /**
     * A throwing delegate yields null, the same result as a delegate that returns null.
     */
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        try {
            return delegate.onWindowStartingActionMode(callback);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * returns the delegate's result, or false on failure
     */
    @Override
    public boolean onSearchRequested(SearchEvent event) {
        try {
            return delegate.onSearchRequested(event);
        } catch (Exception e) {

        }

        // Reached only when the delegate throws; a normal return leaves through the try.
        return false;
    }

    /**
     * Overload that carries the action mode type; failures give null like the one-argument form.
     */
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        try {
            return delegate.onWindowStartingActionMode(callback, type);
        } catch (Exception e) {
            return null;
        }
    }
}
