/*
 * Marker view contract for survey screens that adds nothing to BaseContract.View.
 */
package app.survey.question;

import com.instabug.library.core.ui.BaseContract;

public interface SurveyCallback extends BaseContract.View {
}
