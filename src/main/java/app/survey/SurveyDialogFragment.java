/*
 * Builds the two survey dialogs on the fragment's activity. Each dialog has no header and is not
 * cancelable, and takes its title and button labels from its three arguments. Both buttons are
 * wired to SurveyDialogClickListener instances bound to this fragment. The alert dialog uses
 * listener kinds 0 and 1, and the confirm dialog uses kinds 2 and 3. When no activity is attached,
 * nothing is shown.
 */
package app.survey;

import androidx.fragment.app.FragmentActivity;

import dialogs.AlertDialogBuilder;

public class SurveyDialogFragment extends SurveyFragmentBase {
    @Override
    public final void showAlertDialog(String str, String str2, String str3) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
            alertDialogBuilder.header = null;
            alertDialogBuilder.title = str;
            // Cancelable is turned off so that the user's choice goes through the two button
            // listeners, which record the answer.
            alertDialogBuilder.cancelable = false;
            SurveyDialogClickListener surveyDialogClickListener = new SurveyDialogClickListener(this, 0);
            alertDialogBuilder.positiveText = str2;
            alertDialogBuilder.positiveListener = surveyDialogClickListener;
            SurveyDialogClickListener surveyDialogClickListener2 = new SurveyDialogClickListener(this, 1);
            alertDialogBuilder.negativeText = str3;
            alertDialogBuilder.negativeListener = surveyDialogClickListener2;
            alertDialogBuilder.show();
        }
    }

    @Override
    public final void showConfirmDialog(String str, String str2, String str3) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
            alertDialogBuilder.header = null;
            alertDialogBuilder.title = str;
            alertDialogBuilder.cancelable = false;
            // Kind 2 leads to the review or follow-up dialog path, and kind 3 to opening the next
            // question fragment.
            SurveyDialogClickListener surveyDialogClickListener = new SurveyDialogClickListener(this, 2);
            alertDialogBuilder.positiveText = str2;
            alertDialogBuilder.positiveListener = surveyDialogClickListener;
            SurveyDialogClickListener surveyDialogClickListener2 = new SurveyDialogClickListener(this, 3);
            alertDialogBuilder.negativeText = str3;
            alertDialogBuilder.negativeListener = surveyDialogClickListener2;
            alertDialogBuilder.show();
        }
    }
}
