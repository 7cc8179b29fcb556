/*
 * View contract for a survey host that can raise two dialogs, each given a title and two button
 * labels.
 */
package app.survey;

import com.instabug.library.core.ui.BaseContract;

public interface SurveyDialogContract extends BaseContract.View {
    void showAlertDialog(String str, String str2, String str3);

    void showConfirmDialog(String str, String str2, String str3);
}
