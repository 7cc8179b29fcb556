/*
 * Runs one teardown step, chosen by kind, when a Message2 is disposed, and casts the stored target
 * to the type that kind expects. The cast happens only inside dispose, so a kind paired with a
 * target of another type fails with ClassCastException at disposal, not at construction. Kind 0
 * closes the Store2's current CloseableScope, which sends a signal on its channel. The other kinds
 * act on state their targets hold, such as callbacks, flags, sessions and views.
 */
package app.compose;

import activityresult.ActivityLauncher;

import android.view.ActionMode;

import androidx.lifecycle.w0_2;

import app.compose2.Message2;
import app.compose2.ObservableHolder;
import app.feed.ResultCallback;
import app.locale.Core;
import app.notification.NotificationSession;
import app.task3.TaskHolder;
import app.text.editing.TextSession;

import fields.FieldClickListener;

import owners.CouponClickListener;
import owners.OwnerFlags;
import owners.SubscriptionHolder;

import popups.ButtonClickListener2;
import popups.FinePrintClickListener;

import registration.ActionClickListener;

public final class DisposableAction implements Message2 {
    public final int kind;
    public final Object target;

    public DisposableAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // app.compose2.Message2
    public final void dispose() {
        switch (this.kind) {
            case 0:
                // Only the scope that is current at disposal time is closed.
                CloseableScope current = (CloseableScope) ((Store2) this.target).current.getValue();
                if (current != null) {
                    current.close();
                }
                return;
            case 1:
                ActivityLauncher activityLauncher = ((ActionClickListener) this.target).launcher;
                // Disposing before launcher is set throws IllegalStateException rather than being
                // skipped.
                if (activityLauncher == null) {
                    throw new IllegalStateException("Launcher has not been initialized");
                }
                activityLauncher.unregister();
                return;
            case 2:
                ((CouponClickListener) this.target).callback = null;
                return;
            case 3:
                SubscriptionHolder subscriptionHolder = (SubscriptionHolder) this.target;
                // The old Core is marked inactive before the reference is dropped, so code still
                // holding that Core sees active as false.
                Core core = subscriptionHolder.core;
                if (core != null) {
                    core.active = false;
                }
                subscriptionHolder.core = null;
                return;
            case 4:
                ((OwnerFlags) this.target).disposed = true;
                return;
            case 5:
                ((TextSession) this.target).finish();
                return;
            case 6:
                ObservableHolder holder = (ObservableHolder) this.target;
                if (holder.getValue() != null) {
                    holder.setValue(null);
                }
                return;
            case 7:
                ((TaskHolder) this.target).callback.invoke();
                return;
            case 8:
                FinePrintClickListener finePrintClickListener = (FinePrintClickListener) this.target;
                finePrintClickListener.dismiss();
                finePrintClickListener.sheetController.close();
                return;
            case 9:
                ButtonClickListener2 buttonClickListener2 = (ButtonClickListener2) this.target;
                // Order: detach, pass the view with null to w0_2.j, then remove it at once with
                // removeViewImmediate.
                buttonClickListener2.detach();
                w0_2.j(buttonClickListener2, null);
                buttonClickListener2.windowManager.removeViewImmediate(buttonClickListener2);
                return;
            default:
                // Taken for any kind above 9 or below 0. It cancels a pending result callback,
                // resets the listener, finishes any ActionMode and nulls it, so a repeated dispose
                // finds nothing to finish.
                NotificationSession notificationSession = (NotificationSession) this.target;
                FieldClickListener fieldClickListener = notificationSession.clickListener;
                ResultCallback resultCallback = fieldClickListener.resultCallback;
                if (resultCallback != null) {
                    resultCallback.cancel();
                }
                fieldClickListener.reset();
                ActionMode actionMode = notificationSession.actionMode;
                if (actionMode != null) {
                    actionMode.finish();
                }
                notificationSession.actionMode = null;
                return;
        }
    }
}
