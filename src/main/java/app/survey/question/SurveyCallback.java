package app.survey.question;

import app.ui4.BaseView;

/**
 * Has no members of its own; everything it requires comes from BaseView.
 */
public interface SurveyCallback extends BaseView {
}
