/*
 * Its constructor takes a SurveyStore but stores nothing, and the class has no members.
 */
package app.session6;

import app.feedback.SurveyStore;

public final class ReportConfigHolder {

    public ReportConfigHolder(SurveyStore surveyStore) {
    }
}
