/*
 * Serves as the base for each survey question page. onCreate reads the current survey from the
 * hosting SurveyActivity, and initViews finds the shared views, adjusts them for screen readers,
 * rotates non-partial layouts in RTL locales and labels the question with its position. close()
 * completes a rating survey shown in RateUsFragment and closes any other survey through the
 * presenter. showSurvey sets the activity's response level from the survey and question types. It
 * then, only while the activity is resumed, creates a SurveyNavFragment carrying the survey and
 * hands it to a fragment transaction for the fragment container. onDestroy clears DragHelper's
 * shared fragment reference.
 */
package app.survey.question;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import app.accessibility.AccessibilityUtils;
import app.locale.LocaleUtils;
import app.mvp.BasePresenter;
import app.support.DragHelper;
import app.survey.contract.QuestionFragmentContract;
import app.survey.host.BaseSurveyActivity;
import app.survey3.ResponseLevel;
import app.survey.host.SurveyActivityContract;
import app.survey3.SurveyPresenter;
import app.survey.model.Survey;
import app.survey.model.SurveyQuestion;
import app.survey.rating.RateUsFragment;
import app.survey.rating.RatingThanksFragment;
import app.ui.BaseFragment;

import com.instabug.survey.R;
import com.instabug.survey.ui.SurveyActivity;

import java.lang.ref.Reference;

public abstract class SurveyQuestionFragment extends BaseFragment implements View.OnClickListener, QuestionFragmentContract {
    public BaseSurveyFragment host;
    /**
     * Filled in onCreate from the SurveyActivity; stays null under any other host, which makes
     * most methods here return early.
     */
    public Survey currentSurvey;
    public SurveyQuestion currentQuestion;

    public RelativeLayout dialogContainer;
    public TextView questionText;
    public View shadowView;

    @Override
    public void close() {
        // Does nothing without a survey or when the activity does not implement
        // SurveyActivityContract; a rating survey in RateUsFragment is completed rather than
        // closed.
        if (currentSurvey != null) {
            if (currentSurvey.isRatingSurvey() && this instanceof RateUsFragment) {
                if (getActivity() instanceof SurveyActivityContract) {
                    SurveyActivityContract activity = (SurveyActivityContract) getActivity();
                    ((BaseSurveyActivity) activity).completeSurvey(currentSurvey);
                }
            } else if (getActivity() instanceof SurveyActivityContract) {
                SurveyActivityContract activity = (SurveyActivityContract) getActivity();
                BasePresenter presenter = ((BaseSurveyActivity) activity).presenter;
                if (presenter != null) {
                    ((SurveyPresenter) presenter).closeSurvey(currentSurvey);
                }
            }
        }
    }

    public abstract String getTitle();

    @Override
    public final void refreshQuestion() {
        if (currentSurvey == null) {
            return;
        }
        // Rebuilds the survey with should_show_keyboard set to false.
        showSurvey(currentSurvey, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The survey is read before super.onCreate runs; with no activity both steps are skipped.
        if (getActivity() == null) {
            return;
        }

        if (getActivity() instanceof SurveyActivity) {
            SurveyActivity activity = ((SurveyActivity) getActivity());
            currentSurvey = activity.e;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Clears whichever fragment is registered, not only this one, so the next touch on any
        // partial fragment registers again.
        Reference<?> fragmentRef = DragHelper.fragmentRef;

        if (fragmentRef != null) {
            fragmentRef.clear();
        }
        super.onDestroy();
    }

    public abstract boolean isPartialType();

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof SurveyActivity) {
            SurveyActivity surveyActivity = (SurveyActivity) getActivity();
            surveyActivity.E(false);
        }
        if (getContext() == null) {
            return;
        }
        shadowView = findViewById(R.id.survey_shadow);
        questionText = rootView.findViewById(R.id.instabug_text_view_question);
        dialogContainer = (RelativeLayout) findViewById(R.id.instabug_survey_dialog_container);

        if (AccessibilityUtils.isTalkbackEnabled()) {
            if (dialogContainer != null) {
                final int currentApiVersion = Build.VERSION.SDK_INT;

                // With TalkBack on, the container is hidden from accessibility. From API 28, where
                // that method exists, it is also made non-focusable for screen readers.
                dialogContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                if (currentApiVersion >= Build.VERSION_CODES.P) {
                    dialogContainer.setScreenReaderFocusable(false);
                }
            }
        }

        if (getContext() != null) {
            // Only non-partial question layouts are turned 180 degrees in right-to-left locales.
            if (!isPartialType() && LocaleUtils.isRtl(getContext())) {
                rootView.setRotation(180);
            }
        }

        // The thanks page gets no question-order label.
        if (this instanceof RatingThanksFragment) {
            return;
        }

        if (AccessibilityUtils.isTalkbackEnabled()) {
            // Labels only surveys with more than one question; the third of five gets order 3
            // (indexOf 2 plus 1) of total 5, and a question missing from the list would get 0.
            if (currentSurvey != null && currentSurvey.questions.size() > 1) {
                if (currentQuestion != null && questionText != null) {
                    int total = currentSurvey.questions.size();
                    int currentQuestionOrder = currentSurvey.questions.indexOf(currentQuestion) + 1;
                    questionText.setContentDescription(getString(R.string.ibg_surveys_question_order_content_description, currentQuestionOrder, total, currentQuestion.title));
                }
            }
        }
    }

    public final void showSurvey(Survey currentSurvey, boolean withAnimation) {
        if (getActivity() == null) {
            return;
        }

        if (!(getActivity() instanceof SurveyActivity)) {
            return;
        }
        SurveyActivity surveyActivity = ((SurveyActivity) getActivity());

        // Null or empty questions leave the level unchanged. Survey type 2 or a first question of
        // type 3 gives PRIMARY. A first question of type 2 gives PRIMARY, which moves to SECONDARY
        // if any question differs, so types [2, 2, 0] end at SECONDARY. Any other first type gives
        // SECONDARY.
        if (currentSurvey != null && currentSurvey.questions != null && currentSurvey.questions.size() > 0) {
            if (currentSurvey.type != 2 && ((SurveyQuestion) currentSurvey.questions.get(0)).type != 3) {
                if (((SurveyQuestion) currentSurvey.questions.get(0)).type == 2) {
                    surveyActivity.z(ResponseLevel.PRIMARY, true);
                    boolean allSameType = true;

                    // Any question of another type moves the activity to the secondary level
                    for (Object question : currentSurvey.questions) {
                        if (((SurveyQuestion) question).type != 2) {
                            allSameType = false;
                            break;
                        }
                    }

                    if (!allSameType) {
                        surveyActivity.z(ResponseLevel.SECONDARY, true);
                    }
                } else {
                    surveyActivity.z(ResponseLevel.SECONDARY, true);
                }
            } else {
                surveyActivity.z(ResponseLevel.PRIMARY, true);
            }
        }

        if (getActivity() == null) {
            return;
        }
        Lifecycle.State state = getActivity().getLifecycle().getCurrentState();

        // Outside RESUMED the level may already have changed, but no new navigation fragment is
        // created.
        if (state != Lifecycle.State.RESUMED) {
            return;
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        BackStackRecord transaction = new BackStackRecord(fragmentManager);

        // All four transition animations are set to 0, whatever withAnimation holds.
        transaction.setCustomAnimations(0, 0, 0, 0);

        Bundle bundle = new Bundle();
        bundle.putSerializable("survey", currentSurvey);

        // withAnimation only reaches the navigation fragment as this keyboard flag.
        bundle.putBoolean("should_show_keyboard", withAnimation);

        SurveyNavFragment navigationFragment = new SurveyNavFragment();
        navigationFragment.setArguments(bundle);

        transaction.m(R.id.instabug_fragment_container, navigationFragment, null);
        transaction.g();
    }
}
