/*
 * Handles the button clicks of the two survey dialogs that SurveyDialogFragment builds. Kinds 0
 * and 1 are the alert dialog's positive and negative buttons, and kinds 2 and 3 are the confirm
 * dialog's buttons. Each click reads the fragment's SurveyHolder and records an answer on one of
 * the survey's first questions. It then acts through the host view that the holder keeps behind a
 * WeakReference: it shows the survey, opens a follow-up question, raises the next dialog or starts
 * an in-app review. Most paths end quietly when the holder, the host or the questions and answers
 * they need are missing.
 */
package app.survey;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.config.ValueProvider;
import app.core6.DelayedTask;
import app.core7.DiagnosticsLogger;
import app.core7.EventPublisher;
import app.dispatch5.ActionTask;
import app.support2.StoreHelpersKt;
import app.ui4.BaseFragment;

import com.instabug.library.util.TimeUtils;

import tasks.ReviewTask;

import callbacks.FailureAction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import events.EventType;
import events.SurveyEvent;
import events.SurveyState;

import store.Logger2;

import surveys.Survey;
import surveys.SurveyQuestion;

import features.ReviewFeature;

import app.survey3.FragmentHost;

import review.ReviewInfo;

public final class SurveyDialogClickListener implements DialogInterface.OnClickListener {
    // Selects which dialog button this listener handles.
    public final int kind;
    /**
     * Supplies the SurveyHolder, which is read when the click happens, not when the listener is
     * built.
     */
    public final SurveyDialogFragment fragment;

    public SurveyDialogClickListener(SurveyDialogFragment surveyDialogFragment, int i) {
        this.kind = i;
        this.fragment = surveyDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                SurveyHolder surveyHolder = this.fragment.surveyHolder;
                if (surveyHolder != null) {
                    Survey survey = surveyHolder.survey;
                    List questions = survey.questions;
                    // The second question is answered with its first answer only when the first
                    // question has answers. If the second question then has none, the click ends
                    // here and no rate event is logged. With fewer than two questions, or an empty
                    // first answer list, nothing is answered but the event is still logged.
                    if (questions != null && questions.size() >= 2) {
                        ArrayList firstAnswers = ((SurveyQuestion) survey.questions.get(0)).answers;
                        if (firstAnswers != null && !firstAnswers.isEmpty()) {
                            List secondAnswers = ((SurveyQuestion) survey.questions.get(1)).answers;
                            if (secondAnswers != null && secondAnswers.size() != 0) {
                                ((SurveyQuestion) survey.questions.get(1)).setAnswer((String) ((SurveyQuestion) survey.questions.get(1)).answers.get(0));
                            } else {
                                return;
                            }
                        }
                    }
                    // The RATE event is stamped in seconds, while the redirect notice below uses
                    // milliseconds.
                    SurveyState state = survey.state;
                    SurveyEvent surveyEvent = new SurveyEvent(EventType.RATE, TimeUtils.currentTimeSeconds(), state.surveyId);
                    state.eventLog.events.add(surveyEvent);
                    // The host is held weakly and may be gone. In that case the event stays logged
                    // but nothing is shown.
                    SurveyDialogContract contract = (SurveyDialogContract) ((WeakReference) surveyHolder.holder).get();
                    if (contract != null) {
                        SurveyHostFragment hostFragment = (SurveyHostFragment) contract;
                        // Without a context, the redirect notice and the Logger2 registration are
                        // skipped as well, so they only happen together with showSurvey.
                        if (hostFragment.getContext() != null) {
                            EventPublisher.publish("Instabug.willRedirectToStore", new DelayedTask(TimeUtils.currentTimeMillis()));
                            Logger2.register(hostFragment.getContext());
                            ((FragmentHost) hostFragment.fragmentHost).showSurvey(survey);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // This branch takes index 1 of the second question's answers, so unlike case 0 it
            // requires two answers on the first question. No event is logged on this path.
            case 1: {
                SurveyHolder surveyHolder = this.fragment.surveyHolder;
                if (surveyHolder != null) {
                    Survey survey = surveyHolder.survey;
                    List questions = survey.questions;
                    if (questions != null && questions.size() >= 2) {
                        List firstAnswers = ((SurveyQuestion) survey.questions.get(0)).answers;
                        if (firstAnswers != null && firstAnswers.size() >= 2) {
                            List secondAnswers = ((SurveyQuestion) survey.questions.get(1)).answers;
                            if (secondAnswers != null && secondAnswers.size() != 0) {
                                ((SurveyQuestion) survey.questions.get(1)).setAnswer((String) ((SurveyQuestion) survey.questions.get(1)).answers.get(1));
                                SurveyDialogContract contract = (SurveyDialogContract) ((WeakReference) surveyHolder.holder).get();
                                if (contract != null) {
                                    ((FragmentHost) ((SurveyHostFragment) contract).fragmentHost).showSurvey(survey);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 2: {
                SurveyHolder surveyHolder = this.fragment.surveyHolder;
                if (surveyHolder != null) {
                    Survey survey = surveyHolder.survey;
                    List firstAnswers = ((SurveyQuestion) survey.questions.get(0)).answers;
                    if (firstAnswers != null) {
                        ((SurveyQuestion) survey.questions.get(0)).setAnswer((String) firstAnswers.get(0));
                    }
                    // With the review feature on, a primary survey puts its second question to the
                    // host as an alert dialog. SurveyDialogFragment answers that with listener
                    // kinds 0 and 1, so the flow continues in the cases above. A secondary survey
                    // is shown and then handed to the in-app review flow.
                    if (ReviewFeature.isEnabled()) {
                        if (!survey.isSecondary) {
                            List questions = survey.questions;
                            // If there are fewer than two questions, or the second question lacks
                            // two answers, the first answer stays recorded and no dialog follows.
                            if (questions != null && questions.size() >= 2) {
                                SurveyQuestion surveyQuestion = (SurveyQuestion) questions.get(1);
                                SurveyDialogContract contract = (SurveyDialogContract) ((WeakReference) surveyHolder.holder).get();
                                if (contract != null && surveyQuestion != null) {
                                    List answers = surveyQuestion.answers;
                                    if (answers != null && answers.size() >= 2) {
                                        contract.showAlertDialog(surveyQuestion.text, (String) surveyQuestion.answers.get(0), (String) surveyQuestion.answers.get(1));
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        // The weak reference is read again for the review step, so showSurvey and
                        // the review launch each check their own host.
                        SurveyDialogContract hostContract = (SurveyDialogContract) ((WeakReference) surveyHolder.holder).get();
                        if (hostContract != null && survey != null) {
                            ((FragmentHost) ((SurveyHostFragment) hostContract).fragmentHost).showSurvey(survey);
                        }
                        SurveyDialogContract reviewContract = (SurveyDialogContract) ((WeakReference) surveyHolder.holder).get();
                        // Review needs both a live host with an activity and a ReviewInfo already
                        // on the holder. Without either, the survey is still shown above but no
                        // review starts.
                        if (reviewContract != null && surveyHolder.reviewInfo != null) {
                            Fragment reviewFragment = (BaseFragment) reviewContract;
                            if (reviewFragment.getActivity() != null) {
                                FragmentActivity activity = reviewFragment.getActivity();
                                ReviewInfo reviewInfo = surveyHolder.reviewInfo;
                                ValueProvider valueProvider = new ValueProvider(1);
                                // An exception thrown while launching the review flow is logged
                                // with the IBG-Surveys tag and does not leave the click handler. A
                                // failure reported later goes to the failure listener.
                                try {
                                    ReviewTask task = StoreHelpersKt.createStore(activity).launchReviewFlow(activity, reviewInfo);
                                    task.addOnSuccessListener(new ActionTask(valueProvider, 22));
                                    task.addOnFailureListener(new FailureAction(valueProvider, 25));
                                    return;
                                } catch (Exception e) {
                                    DiagnosticsLogger.logError(e, new StringBuilder("GooglePlay in-app review request failed due to error: "), "IBG-Surveys");
                                    return;
                                }
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        // With the review feature off, primary and secondary surveys both take
                        // this path. The first question's first answer is set and the survey is
                        // shown.
                        List questions = survey.questions;
                        if (questions != null && !questions.isEmpty()) {
                            List answers = ((SurveyQuestion) questions.get(0)).answers;
                            if (answers != null && !answers.isEmpty()) {
                                ((SurveyQuestion) questions.get(0)).setAnswer((String) answers.get(0));
                                SurveyDialogContract contract = (SurveyDialogContract) ((WeakReference) surveyHolder.holder).get();
                                if (contract != null) {
                                    ((FragmentHost) ((SurveyHostFragment) contract).fragmentHost).showSurvey(survey);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                } else {
                    return;
                }
            }
            // Kind 3 and any other kind land here. This branch records index 1 of the first
            // question's answers, so it needs at least two answers.
            default: {
                SurveyHolder surveyHolder = this.fragment.surveyHolder;
                if (surveyHolder != null) {
                    Survey survey = surveyHolder.survey;
                    List questions = survey.questions;
                    if (questions != null && !questions.isEmpty()) {
                        SurveyQuestion firstQuestion = (SurveyQuestion) survey.questions.get(0);
                        if (firstQuestion != null) {
                            List answers = firstQuestion.answers;
                            if (answers != null && answers.size() >= 2) {
                                firstQuestion.setAnswer((String) firstQuestion.answers.get(1));
                                SurveyDialogContract contract = (SurveyDialogContract) ((WeakReference) surveyHolder.holder).get();
                                if (contract != null) {
                                    SurveyHostFragment hostFragment = (SurveyHostFragment) contract;
                                    SurveyQuestion nextQuestion = null;
                                    // A primary survey skips index 1, which case 2 puts to the
                                    // user as the follow-up dialog, and continues at index 2. A
                                    // secondary survey continues at index 1. For example, a
                                    // primary survey with questions q0, q1 and q2 opens q2 after
                                    // q0 is answered with its second answer.
                                    if (survey.hasMultipleQuestions()) {
                                        if (survey.isSecondary) {
                                            nextQuestion = (SurveyQuestion) survey.questions.get(1);
                                        } else {
                                            nextQuestion = (SurveyQuestion) survey.questions.get(2);
                                        }
                                    }
                                    // Without a fragment manager or a next question, the answer
                                    // stays recorded but no question fragment opens.
                                    if (hostFragment.getFragmentManager() != null && nextQuestion != null) {
                                        hostFragment.showQuestionFragment(survey, nextQuestion);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
