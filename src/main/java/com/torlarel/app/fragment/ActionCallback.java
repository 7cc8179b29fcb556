/*
 * Single-method callback that runs when the login sheet's confirm button is tapped.
 */
package com.torlarel.app.fragment;

public interface ActionCallback {
    void onConfirm();
}
