/*
 * Closes a dialog when one of its buttons is pressed, using the type fixed at construction to
 * choose how.
 */
package app.bugreport;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int type;

    public DismissClickListener(int type) {
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Type 4 calls cancel(), which also runs any cancel listener set on the dialog. Every
        // other value, including any outside 0 to 5, only dismisses it.
        switch (type) {
            case 0:
                dialog.dismiss();
                break;

            case 1:
                dialog.dismiss();
                break;

            case 2:
                dialog.dismiss();
                break;

            case 3:
                dialog.dismiss();
                break;

            case 4:
                dialog.cancel();
                break;

            case 5:
                dialog.dismiss();
                break;

            default:
                dialog.dismiss();
                break;
        }
    }
}
