package app.dialog;

/**
 * What a tap on a list row opens for its item (the payment receipts' e-mail dialog).
 */
public interface DialogCallback {
    void showDialog(Object item);
}
