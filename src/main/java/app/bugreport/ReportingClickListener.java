/*
 * Button handler for dialogs shown over the reporting flow. The type given at construction picks
 * what runs after the dialog is dismissed.
 */
package app.bugreport;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.instabug.bug.view.reporting.ReportingContainerActivity;

public final class ReportingClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final FragmentActivity fragment;

    public ReportingClickListener(FragmentActivity fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0: {
                // Type 0 requires the held activity to be a ReportingContainerActivity, or the
                // cast throws ClassCastException. It calls E() and then clears the activity's
                // field d.
                ReportingContainerActivity activity = (ReportingContainerActivity) fragment;
                dialog.dismiss();
                activity.E();
                activity.d = null;
                break;
            }

            default:
                dialog.dismiss();
                fragment.getSupportFragmentManager().W();
                break;
        }
    }
}
