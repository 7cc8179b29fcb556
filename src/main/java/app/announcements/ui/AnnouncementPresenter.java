/*
 * Turns a close request or a downward swipe into passing the shown announcement to the view's
 * activity through its z method. The view is reached through the inherited holder field, read as a
 * WeakReference. Each handler casts the referenced view to FileTask and acts only when both its
 * activity and announcement are set.
 */
package app.announcements.ui;

import android.view.GestureDetector;

import gestures.SwipeCallback;
import gestures.TouchCallback;

import java.lang.ref.WeakReference;

import ui.BaseReceiverHelper;

import app.ui4.BaseView;

public final class AnnouncementPresenter extends BaseReceiverHelper implements SwipeCallback, TouchCallback {

    public GestureDetector gestureDetector;

    public AnnouncementPresenter(BaseView view) {
        super(view);
    }

    @Override
    public final void close() {
        // get() yields null once the view has been collected, so nothing happens after the screen
        // is gone; the casts assume holder is a WeakReference to a FileTask.
        AnnouncementContract contract = (AnnouncementContract) ((WeakReference) holder).get();
        if (contract != null) {
            FileTask fileTask = (FileTask) contract;
            if (fileTask.activity != null && fileTask.announcement != null) {
                fileTask.activity.z(fileTask.announcement);
            }
        }
    }

    /**
     * Same steps as close, so a downward swipe and a close request have one effect.
     */
    @Override
    public final void onSwipeDown() {
        AnnouncementContract contract = (AnnouncementContract) ((WeakReference) holder).get();
        if (contract != null) {
            FileTask fileTask = (FileTask) contract;
            if (fileTask.activity != null && fileTask.announcement != null) {
                fileTask.activity.z(fileTask.announcement);
            }
        }
    }

    @Override
    public final void onSwipeLeft() {

    }

    @Override
    public final void onSwipeRight() {

    }

    @Override
    public final void onSwipeUp() {

    }

    @Override
    public final void onSingleTap() {

    }

}
