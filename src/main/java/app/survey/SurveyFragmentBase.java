/*
 * Opens a survey question in a new QuestionFragment. The survey and the question go into its
 * argument Bundle under the keys survey and question. FragmentNavigator then shows the fragment on
 * this fragment's manager.
 */
package app.survey;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.survey3.FragmentNavigator;

import questions.QuestionFragment;

import surveys.Survey;
import surveys.SurveyQuestion;

public abstract class SurveyFragmentBase extends SurveyHostFragment {
    @Override
    public final void showQuestionFragment(Survey survey, SurveyQuestion surveyQuestion) {
        FragmentManager fragmentManager = getFragmentManager();
        Bundle bundle = new Bundle();
        // putSerializable requires both Survey and SurveyQuestion to be Serializable. The
        // receiving fragment reads them back under these same keys.
        bundle.putSerializable("survey", survey);
        bundle.putSerializable("question", surveyQuestion);
        QuestionFragment questionFragment = new QuestionFragment();
        questionFragment.setArguments(bundle);
        FragmentNavigator.show(fragmentManager, questionFragment, 0, 0);
    }
}
