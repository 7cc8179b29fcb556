package app.survey3;

import app.ui4.BaseView;

/**
 * Marker for the survey view. It adds no members beyond BaseView.
 */
public interface SurveyContract extends BaseView {
}
