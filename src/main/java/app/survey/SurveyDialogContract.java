package app.survey;

import app.ui4.BaseView;

public interface SurveyDialogContract extends BaseView {
    /**
     * Arguments are the title, the positive label and the negative label, in that order.
     */
    void showAlertDialog(String str, String str2, String str3);

    void showConfirmDialog(String str, String str2, String str3);
}
