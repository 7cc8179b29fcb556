/*
 * Serves as the shared base for survey question pages shown as a partial, draggable dialog.
 * initViews wires the close button and the dialog container to this fragment as click and touch
 * listener, but only when the survey is dismissible. onClick closes or completes the survey from
 * the close button, or reopens the survey through showSurvey from the question text or container.
 * onTouch hides the keyboard, registers this fragment in DragHelper's shared weak reference,
 * passes the drag to DragHelper, and feeds a lazily built GestureDetector. onResume resets
 * DragHelper's shared height and position to -1, so the next touch measures the view again.
 */
package app.survey.question;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.accessibility.AccessibilityUtils;
import app.dispatch4.TaskDispatcher;
import app.mvp.BasePresenter;
import app.support.DragHelper;
import app.survey3.ResponseLevel;
import app.survey3.SurveyPresenter;
import app.survey.mcq.McqQuestionFragment;
import app.survey.nps.NpsQuestionFragment;
import app.survey.rating.RateUsFragment;
import app.survey.starrating.StarRatingQuestionFragment;
import app.survey.yesno.YesNoQuestionFragment;
import app.util.KeyboardUtils;

import com.instabug.survey.R;
import com.instabug.survey.ui.SurveyActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class PartialSurveyQuestionFragment extends SurveyQuestionFragment implements View.OnTouchListener {
    /**
     * Set in initViews; stays null when the layout has no close button.
     */
    public ImageView closeButton;
    /**
     * Created on the first touch that finds a context, then reused for later touches.
     */
    public GestureDetector gestureDetector;

    /**
     * Takes effect only with TalkBack on, making the close button come after the view with the
     * given id in screen-reader traversal.
     */
    public final void setTraversalAfterId(int id) {
        if (AccessibilityUtils.isTalkbackEnabled()) {
            if (closeButton != null) {
                closeButton.setAccessibilityTraversalAfter(id);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (currentSurvey == null) {
            return;
        }
        int id = view.getId();
        // A rating survey shown in RateUsFragment is completed, and any other survey is closed
        // through the activity's presenter; without an activity nothing happens.
        if (id == R.id.survey_partial_close_btn) {
            if (getActivity() != null) {
                if (currentSurvey.isRatingSurvey() && this instanceof RateUsFragment) {
                    ((SurveyActivity) getActivity()).completeSurvey(currentSurvey);
                } else {
                    BasePresenter basePresenter = ((SurveyActivity) getActivity()).presenter;
                    if (basePresenter != null) {
                        ((SurveyPresenter) basePresenter).closeSurvey(currentSurvey);
                    }
                }
            }

            return;
        }
        // Tapping the question text reopens the survey unless the presenter is already at
        // SECONDARY. Tapping the container always reopens it, and clicks on any other view are
        // ignored.
        if (id == R.id.instabug_text_view_question) {
            if (getActivity() == null) {
                return;
            }
            Object obj = ((SurveyActivity) getActivity()).presenter;
            SurveyPresenter presenter = obj != null ? (SurveyPresenter) obj : null;
            //noinspection SimplifiableIfStatement
            if (presenter != null && presenter.state == ResponseLevel.SECONDARY) {
                return;
            }
        } else if (id != R.id.instabug_survey_dialog_container) {
            return;
        }
        // Passes false, which showSurvey stores as the should_show_keyboard argument.
        showSurvey(currentSurvey, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (currentSurvey != null && getActivity() != null) {
            if (getActivity() instanceof SurveyActivity) {
                // Only the NPS fragment changes the activity's level: PRIMARY with the flag true
                // for an NPS survey, otherwise PARTIAL with it false.
                if (this instanceof NpsQuestionFragment) {
                    if (currentSurvey.isNpsSurvey()) {
                        ((SurveyActivity) getActivity()).z(ResponseLevel.PRIMARY, true);
                    } else {
                        ((SurveyActivity) getActivity()).z(ResponseLevel.PARTIAL, false);
                    }
                }

                // -1 marks the values as unset, so the next onTouch records the current height
                // afresh.
                DragHelper.initialHeight = -1;
                DragHelper.lastY = -1;
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (getActivity() != null) {
            KeyboardUtils.hideKeyboard(getActivity());
        } else {
            return false;
        }
        boolean singleStar = isPartialType();

        Reference<?> fragmentRef = DragHelper.fragmentRef;

        // Registers this fragment only when no live fragment is held, so the first fragment
        // touched keeps the slot until onDestroy clears it.
        if (fragmentRef == null || fragmentRef.get() == null) {
            DragHelper.fragmentRef = new WeakReference<>(this);
        }
        // Partial types drag their direct parent, while other types drag the view four levels up,
        // so this depends on the layout's nesting depth.
        View baseView = singleStar ? (View) view.getParent() : (View) view.getParent().getParent().getParent().getParent();
        ViewGroup.LayoutParams params = baseView.getLayoutParams();

        // Records the starting height only once between resets.
        if (DragHelper.initialHeight == -1) {
            DragHelper.initialHeight = params.height;
        }
        DragHelper.handleTouch(event, singleStar, false, this, baseView, params);

        if (gestureDetector == null && getContext() != null) {
            gestureDetector = new GestureDetector(getContext(), new com.instabug.featuresrequest.ui.custom.a_2(new TaskDispatcher(this, 3)));
        }

        GestureDetector detector = gestureDetector;

        if (detector != null) {
            detector.onTouchEvent(event);
        }
        // Always consumes the touch, even when no detector could be built.
        return true;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        closeButton = (ImageView) findViewById(R.id.survey_partial_close_btn);

        // The close button is shown and clickable only for dismissible surveys, and otherwise
        // removed from layout with GONE.
        if (closeButton != null && currentSurvey != null) {
            setTraversalAfterId(closeButton.getRootView().getId());
            if (currentSurvey.dismissible) {
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(this);
            } else {
                closeButton.setVisibility(View.GONE);
            }
        }

        // Dragging is enabled only for dismissible surveys, but the container's click, which
        // reopens the survey, is always wired.
        if (dialogContainer != null) {
            if (currentSurvey != null && currentSurvey.dismissible) {
                dialogContainer.setOnTouchListener(this);
            }
            dialogContainer.setOnClickListener(this);
        }
    }

    @Override
    public final boolean isPartialType() {
        // Exactly these four question kinds count as partial; this choice sets which view onTouch
        // drags and whether the base class rotates the layout for RTL.
        return this instanceof NpsQuestionFragment || this instanceof McqQuestionFragment || this instanceof StarRatingQuestionFragment || this instanceof YesNoQuestionFragment;
    }
}
