package app.survey.question;

import android.text.TextUtils;

import ui.BaseReceiverHelper;

import app.core7.Logger2;

import app.models.Survey;

import app.ui4.BaseView;

public final class QuestionValidator extends BaseReceiverHelper {
    public Survey survey;

    public QuestionValidator(BaseView view) {
        super(view);
    }


    /*
     * Checks whether the question at the given index has text;
     * for surveys of type 2 the index is chosen by the randomized flag
     **/
    public static boolean isQuestionTextPresent(int currentQuestionIndex, Survey survey) {
        // For type 2 the passed index is ignored: randomized surveys check question 1, others
        // question 2.
        if (survey.type == 2) {
            currentQuestionIndex = survey.randomized ? 1 : 2;
        }
        if (currentQuestionIndex < survey.questions.size()) {
            // Null or empty text gives false, and so does an index outside the list, which is
            // logged when the lookup throws.
            try {
                return !TextUtils.isEmpty(survey.questions.get(currentQuestionIndex).text);
            } catch (Exception e) {
                Logger2.log(0, "Error while getting question from survey questions list", e);
            }
        }
        return false;
    }

}
