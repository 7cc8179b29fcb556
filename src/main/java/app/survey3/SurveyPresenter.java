/*
 * Presenter that closes out a survey and resizes the survey view. submitResponse updates the
 * survey's record, queues a save on the surveys-db-executor, stores the last survey time and hides
 * the view. applyLayoutHeight remembers the requested level and sets the container height,
 * animated or at once. Both reach the view through the weak reference in holder and leave the view
 * untouched once it is gone.
 */
package app.survey3;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.widget.RelativeLayout;

import anim.AnimationUpdater;

import com.instabug.library.util.TimeUtils;

import app.config.PrefsHolder;

import app.core7.CrashConfig;
import app.core7.LayoutMeasure;

import app.executor.Executors2;

import app.ui4.BaseView;
import app.ui4.HostView;

import common.Commons;

import host.HostActivity;

import java.lang.ref.WeakReference;

import surveydata.Survey;
import surveydata.SurveyQuestion;

import surveydb.SurveyDbTask;

import surveymodel.EventType;
import surveymodel.SurveyEvent;
import surveymodel.SurveyStatus;

import surveytimer.SurveyTimer;

import surveytracking.SurveyTracker;

import ui.BaseReceiverHelper;

public final class SurveyPresenter extends BaseReceiverHelper {
    /**
     * Last level passed to applyLayoutHeight; it is set even when no view is there to resize.
     */
    public ResponseLevel state;

    /**
     * Marks the survey as ready to send, saves it and hides the survey view.
     *
     * @param survey The survey.
     */
    public final void submitResponse(Survey survey) {
        if (survey == null) {
            return;
        }

        //Update survey status.
        survey.record.status = SurveyStatus.READY_TO_SEND;

        // True unless the survey is answered, dismissed and paused all at once; only that case
        // skips the timestamp and dismiss event.
        if (!survey.isAnswered() || !survey.isDismissed() || !survey.isPaused()) {
            // Computed before the timestamp is overwritten below, so a survey never stamped before
            // (timestamp 0) counts as a new session.
            boolean newSession = survey.isNewSession() || survey.record.timestamp == 0L;
            survey.record.reset = newSession;
            survey.record.timestamp = TimeUtils.currentTimeSeconds();
            survey.record.pending = true;
            // A DISMISS event is added when the log is empty or the entry Commons.getFromEnd(1,
            // ...) picks is not already a DISMISS.
            if (survey.record.log.entries.size() <= 0 || ((SurveyEvent) Commons.getFromEnd(1, survey.record.log.entries)).type != EventType.DISMISS) {
                SurveyEvent record = new SurveyEvent(EventType.DISMISS, survey.record.timestamp, survey.record.extraInfo);
                survey.record.log.entries.add(record);
            }
        }

        if (survey.record.pending) {
            int timerCount = SurveyTimer.counter;
            // At four or more sessions, a new session sets reset and zeroes the count (5 becomes
            // 0); otherwise reset is set false.
            if (survey.record.sessionCount >= 4) {
                if (survey.isNewSession()) {
                    survey.record.reset = true;
                    survey.record.sessionCount = 0;
                } else if (survey.record.sessionCount != 0) {
                    survey.record.reset = false;
                }
            }
        }

        if (survey.type != 0 && survey.type != 1) {
            for (int i = 0; i < survey.questions.size(); i++) {
                SurveyQuestion question = (SurveyQuestion) survey.questions.get(i);
                if (question.id == null || question.id.equals("")) {
                    break;
                }
            }
        }

        SurveyTimer.refresh();
        survey.lastSync = CrashConfig.getTime();

        // Every field the save needs is set above, before the task is handed to the executor.
        Executors2.named("surveys-db-executor").execute(new SurveyDbTask(1, survey));

        // apply() writes the preference to disk in the background without blocking this call.
        if (PrefsHolder.forSurvey() != null) {
            PrefsHolder prefsHolder = PrefsHolder.forSurvey();
            long currentTimeMillis = TimeUtils.currentTimeMillis();
            SharedPreferences.Editor editor = prefsHolder.editor;
            if (editor != null) {
                editor.putLong("last_survey_time", currentTimeMillis);
                editor.apply();
            }
        }

        // Tracker data is flushed and the view hidden only while the view is still reachable and
        // attached to a host activity.
        if (((WeakReference) holder).get() != null) {
            SurveyContract view = (SurveyContract) ((WeakReference) holder).get();
            if (view != null && ((HostView) view).getHost() != null) {
                SurveyTracker.getInstance().flush();
                ((FragmentHost) view).setVisible(false);
            }
        }
    }
    /**
     * Performs the layout height changes based on the survey response level.
     *
     * @param partial The response level of the view to be opened as per survey response state.
     * @param animate Whether to animate on or off.
     */
    public final void applyLayoutHeight(ResponseLevel partial, boolean animate) {
        this.state = partial;
        if (holder != null) {
            SurveyContract view = (SurveyContract) ((WeakReference) holder).get();
            if (view != null && ((HostView) view).getHost() != null) {
                HostActivity activity = ((HostView) view).getHost();
                if (activity != null) {
                    int dp = LayoutMeasure.measureHeight(activity, partial);
                    if (animate) {
                        // Animates over 300 ms from the container's current measured height to the
                        // target; AnimationUpdater receives each animated value.
                        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{((FragmentHost) view).container.getMeasuredHeight(), dp});
                        valueAnimator.addUpdateListener(new AnimationUpdater((FragmentHost) view,5));
                        valueAnimator.setDuration(300L);
                        valueAnimator.start();
                    } else {
                        // Without animation the height is set directly; calling setLayoutParams
                        // makes the container lay out again with the new height.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((FragmentHost) view).container.getLayoutParams();
                        params.height = dp;
                        ((FragmentHost) view).container.setLayoutParams(params);
                    }
                }
            }
        }
    }

    public SurveyPresenter(BaseView view) {
        super(view);
    }
}
