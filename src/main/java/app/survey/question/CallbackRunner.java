/*
 * Packs a callback into a Runnable: run() switches on type, casts context to the receiver that
 * branch expects, and passes param to it. The two int/Object constructors differ only in argument
 * order and take type from the caller. The list constructor always sets type 7, which no numbered
 * case matches, so run() falls to the default branch and notifies InitListener objects. Branch 0
 * shows or hides the keyboard for a survey page, and branch 3 opens the onboarding screen from the
 * current activity.
 */
package app.survey.question;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.accessibility.AccessibilityUtils;
import app.init.InitListener;
import app.login.LoyaltyPagerAdapter;
import onboarding2.OnboardingPresenter;
import app.quavitro.MultiRoleHandler;
import app.state.StateListener;
import app.support.Checks;
import app.support2.CrashReportingUtils;
import app.survey.model.SurveyQuestion;
import app.survey.text.TextQuestionFragment;
import app.tasks.FinePrintClickListener;
import app.tracking.ActivityTracker;
import app.util.KeyboardUtils;
import app.widget.PositionHandler;

import com.instabug.bug.onboardingbugreporting.OnboardingActivity;

import java.util.ArrayList;
import java.util.List;

public final class CallbackRunner implements Runnable {
    /**
     * Picks the branch in run(): 0 to 6 have their own cases, and any other value, including 7,
     * treats context as a list of InitListener.
     */
    public final int type;
    public final int param;
    public final Object context;

    public CallbackRunner(final int param, final Object context, final int type) {
        this.type = type;
        this.param = param;
        this.context = context;
    }

    public CallbackRunner(final Object context, final int param, final int type) {
        this.type = type;
        this.context = context;
        this.param = param;
    }

    /**
     * Snapshots the list into a new ArrayList, so later changes to the caller's list do not change
     * which listeners run() notifies.
     */
    public CallbackRunner(final List list, final int param, final Throwable t) {
        this.type = 7;
        Checks.checkNotNull(list, "initCallbacks cannot be null");
        this.context = new ArrayList<>(list);
        this.param = param;
    }

    @Override
    public void run() {
        switch (type) {
        case 0: {
            final BaseSurveyFragment instance = (BaseSurveyFragment) context;
            final int index = param;
            final LoyaltyPagerAdapter adapter = instance.adapter;
            // Acts only when the adapter and survey exist and param is a valid page index; with 3
            // pages, index 3 does nothing.
            if (adapter != null && instance.survey != null && ((List) adapter.source).size() > index) {
                final boolean talkbackEnabled = AccessibilityUtils.isTalkbackEnabled();
                final SurveyQuestionFragment surveyQuestionFragment = (SurveyQuestionFragment) ((List) instance.adapter.source).get(index);
                // Text questions get the keyboard unless a screen reader is active; otherwise it is hidden
                if (surveyQuestionFragment instanceof TextQuestionFragment && !talkbackEnabled) {
                    ((TextQuestionFragment) surveyQuestionFragment).showKeyboard();
                }
                else if (instance.survey.isNpsSurvey() && instance.survey.questions.size() > index && ((SurveyQuestion) instance.survey.questions.get(index)).type == 0 && instance.shouldShowKeyboard && !talkbackEnabled) {
                    ((TextQuestionFragment) ((List) instance.adapter.source).get(index)).showKeyboard();
                    // Clears the flag so the keyboard is forced open once; later runs for this
                    // page fall through to hiding it.
                    instance.shouldShowKeyboard = false;
                }
                else if (instance.getActivity() != null) {
                    KeyboardUtils.hideKeyboard(instance.getActivity());
                }
            }
            return;
        }
        case 1: {
            ((com.google.android.material.datepicker.j) context).h.l0(this.param);
            return;
        }
        case 2: {
            ((PositionHandler) context).handlePosition(this.param);
            return;
        }
        case 3: {
            // Set only for an OutOfMemoryError, so that kind gets a second, dedicated report.
            Throwable error = null;
            try {
                final ActivityTracker tracker = ActivityTracker.instance;
                Activity activity;
                if (tracker != null) {
                    activity = tracker.getCurrentActivity();
                } else {
                    activity = null;
                }
                // Without a tracked current activity, or with one that is finishing, nothing is
                // launched.
                if (activity != null && !activity.isFinishing()) {
                    final int welcomeState = this.param;
                    final int onboardingFlag = OnboardingActivity.g;
                    final Intent intent = new Intent(activity, OnboardingActivity.class);
                    intent.putExtra("welcome_state", welcomeState);
                    // Starts the intent only if it resolves; otherwise the presenter logs the
                    // failure with the same welcome state.
                    if (OnboardingPresenter.canResolveIntent((OnboardingPresenter) context, activity, intent)) {
                        activity.startActivity(intent);
                    }
                    else {
                        OnboardingPresenter.logWelcomeError((OnboardingPresenter) context, this.param);
                    }
                }
            } catch (Throwable t) {
                // Every throwable is reported and swallowed here, so run() still returns normally.
                CrashReportingUtils.reportError(t);
                if (t instanceof OutOfMemoryError) {
                    error = t;
                }
                if (error != null) {
                    CrashReportingUtils.reportOutOfMemory((OutOfMemoryError) error);
                }
            }
            return;
        }
        case 4: {
            ((FinePrintClickListener) context).handleClick(this.param);
            return;
        }
        case 5: {
            final MultiRoleHandler handler = (MultiRoleHandler) context;
            final int value = this.param;
            final StateListener listener = (StateListener) handler.target;
            // A null target drops the state change without error.
            if (listener != null) {
                listener.onStateChanged(value);
            }
            return;
        }
        case 6: {
            ((RecyclerView) context).l0(this.param);
            return;
        }
        default: {
            final int param = this.param;
            final List list = (List) context;
            // Gives every listener the same outcome, in list order: param 1 calls onInitialized,
            // and any other value, such as 0, calls onInitFailed.
            for (int size = list.size(), i = 0; i < size; ++i) {
                if (param != 1) {
                    ((InitListener) list.get(i)).onInitFailed();
                }
                else {
                    ((InitListener) list.get(i)).onInitialized();
                }
            }
            return;
        }
        }
    }
}
