/*
 * Callback pair through which the dialog click listeners report a cancel or a confirm.
 */
package app.config4;

public interface DialogResultListener {
    void onCancel();
    void onConfirm();
}
