/*
 * A callback interface with a single method that takes no arguments and returns nothing.
 * LoginBottomSheetDialog receives one.
 */
package com.torlarel.app.fragment;

public interface ConfirmationListener {
    void onConfirm();
}
