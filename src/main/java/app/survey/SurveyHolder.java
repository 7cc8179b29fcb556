/*
 * Holds the survey used by the dialog listeners and the ReviewInfo needed by the review step,
 * which may be null.
 */
package app.survey;

import app.ui4.BaseView;

import surveys.Survey;

import ui.BaseReceiverHelper;

import review.ReviewInfo;

public final class SurveyHolder extends BaseReceiverHelper {
    public ReviewInfo reviewInfo;
    public Survey survey;

    public SurveyHolder(BaseView baseView) {
        super(baseView);
    }
}
