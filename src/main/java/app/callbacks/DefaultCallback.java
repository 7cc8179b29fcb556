package app.callbacks;

import app.dialog.DialogCallback;

/**
 * A row action for lists whose rows open nothing. Kind 21: the wash-code receipts, which are
 * not e-mailed (only payment receipts are).
 */
public final class DefaultCallback implements DialogCallback {
    public final int kind;

    public DefaultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void showDialog(Object item) {
    }
}
