// Another version's kinds 0 and 1 of the merged class ButtonTouchListener, moved out of ButtonTouchListener.java
// verbatim: 0 re-enabled a reward list's pull to refresh on a touch's end (RedeemListFragment.refreshLayout, which this
// tree's reward list keeps private and sets no touch listener for), 1 armed a double-tap gate (gestures.TouchGate,
// which this tree does not hold); no file of the tree or the first commit constructs either kind.
// Kept out of the build (excluded-sources.txt).
package com.torlarel.app.fragment;

// ButtonTouchListener.java, first-commit line 9:
import gestures.TouchGate;
// ButtonTouchListener.java, first-commit lines 28-51:
            case 0:
                RedeemListFragment redeemListFragment = (RedeemListFragment) this.target;
                // Pull-to-refresh is disabled on every touch event and re-enabled only on
                // ACTION_UP (1).
                redeemListFragment.refreshLayout.setEnabled(false);
                if (motionEvent.getAction() == 1) {
                    redeemListFragment.refreshLayout.setEnabled(true);
                }
                return false;
            case 1:
                TouchGate touchGate = (TouchGate) this.target;
                if (motionEvent.getAction() == 1) {
                    // A gap outside 0–300 ms since the last tap clears armed before onTap runs.
                    // For example, 450 ms clears it, while 120 ms leaves it set from the previous
                    // tap. A negative gap means the stored time is ahead of the clock.
                    long uptimeMillis = SystemClock.uptimeMillis() - touchGate.lastTouchTime;
                    if (uptimeMillis < 0 || uptimeMillis > 300) {
                        touchGate.armed = false;
                    }
                    touchGate.onTap();
                    touchGate.armed = true;
                    touchGate.lastTouchTime = SystemClock.uptimeMillis();
                }
                return false;
