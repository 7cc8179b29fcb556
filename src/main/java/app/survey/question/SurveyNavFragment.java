/*
 * Drives the survey's close/back arrow and its step progress bar. initViews looks up both views,
 * styles them from the theme and primary color, and leaves the arrow hidden; each later method
 * returns early when its view was not found. onSurveyChanged lets the base class update first,
 * then picks the arrow's visibility from the survey's back-navigation setting and the question
 * position. It either animates through animateCloseButton or sets visibility directly.
 * animateProgress moves the bar one step per question.
 */
package app.survey.question;

import android.animation.ObjectAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.instabug.survey.R;

import app.core7.CrashConfig;
import app.drawable.IconDrawable;
import app.drawable.IconThickness;
import app.drawable.IconType;
import app.locale.LocaleUtils;
import app.models.Survey;
import app.theme.InstabugColorTheme;

/**
 * Fragment controlling the survey's close/back button and the step progress bar
 */
public class SurveyNavFragment extends BaseSurveyFragment {

    /**
     * Shows how far the user has got through the survey's questions
     */
    public ProgressBar progressBar;

    /**
     * Close button, drawn as an arrow icon
     */
    public ImageView closeButton;

    @Override
    public final int getProgressColor() {
        // Same primary color that initViews applies to the bar's filled layer.
        return CrashConfig.getPrimaryColor();
    }

    @Override
    public final void setProgressVisibility(int visibility) {
        // Stays null when initViews found no progress bar in the layout.
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(visibility);
    }

    @Override
    public final void hideCloseButton() {
        animateCloseButton(View.INVISIBLE);
    }

    @Override
    public final void showCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides and fades the close button in if it isn't shown yet, otherwise slides and fades it out
     *
     * @param visibility to hide close button :  {@link View#INVISIBLE},
     *                   otherwise as {@link View#VISIBLE}
     */
    public final void animateCloseButton(int visibility) {
        if (closeButton == null) {
            return;
        }
        // Only animates in when the button is not already visible; initViews starts it INVISIBLE,
        // so the first show request slides it in.
        if (visibility == View.VISIBLE && closeButton.getVisibility() != View.VISIBLE) {
            // Slides from 30 pixels left of its resting spot to the current translation, fading in
            // during the first 200 of the 300 ms.
            TranslateAnimation animate = new TranslateAnimation(-30, closeButton.getTranslationX(), 0, 0);
            final AnimationSet set = new AnimationSet(true);
            animate.setDuration(300);
            // Keeps the end state after the set finishes, so the button stays in place and opaque.
            animate.setFillAfter(true);
            set.addAnimation(animate);
            Animation fadeAnimation = new AlphaAnimation(0, 1);
            fadeAnimation.setDuration(200);
            fadeAnimation.setFillAfter(true);
            set.addAnimation(fadeAnimation);
            closeButton.startAnimation(set);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            // Reverse motion: slides from the current translation 30 pixels left while fading out.
            TranslateAnimation animate = new TranslateAnimation(closeButton.getTranslationX(), -30, 0, 0);
            final AnimationSet set = new AnimationSet(true);
            animate.setDuration(300);
            animate.setFillAfter(false);
            set.addAnimation(animate);
            Animation fadeAnimation = new AlphaAnimation(1, 0);
            fadeAnimation.setDuration(200);
            fadeAnimation.setFillAfter(true);
            set.addAnimation(fadeAnimation);
            closeButton.startAnimation(set);
            closeButton.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public final void initViews(View v, Bundle savedInstanceState) {
        super.initViews(v, savedInstanceState);

        closeButton = (ImageView) findViewById(R.id.instabug_ic_survey_close);
        // getActivity is null when the fragment is detached; the icon needs it for its context and
        // the white color.
        if (closeButton != null && getActivity() != null) {

            IconDrawable iconDrawable = new IconDrawable(getActivity(), getActivity().getColor(android.R.color.white), IconThickness.THIN);
            closeButton.setImageDrawable(iconDrawable.getCurrent());
            closeButton.setOnClickListener(this);
            // Starts hidden so the first animated show in animateCloseButton actually runs.
            closeButton.setVisibility(View.INVISIBLE);
            closeButton.setContentDescription(getString(R.string.feature_request_go_back));

            // Mirror the arrow for right-to-left layouts
            if (LocaleUtils.isRtl(getActivity())) {
                iconDrawable.mirrored = true;
                iconDrawable.invalidateSelf();
            }
            iconDrawable.setIconType(IconType.ARROW);
        }
        progressBar = (ProgressBar) findViewById(R.id.survey_step_progressbar);
        if (progressBar == null) {
            return;
        }
        // The cast throws ClassCastException if the layout's progress drawable is not a
        // LayerDrawable.
        LayerDrawable progressBarDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        if (CrashConfig.getTheme() == InstabugColorTheme.InstabugColorThemeLight) {
            progressBarDrawable.setDrawableByLayerId(android.R.id.background, getResources().getDrawable(R.drawable.ibg_survey_progressbar_background_light));
        } else {
            progressBarDrawable.setDrawableByLayerId(android.R.id.background, getResources().getDrawable(R.drawable.ibg_survey_progressbar_background_dark));
        }
        // SRC_IN keeps the shape of layer 1 but paints it entirely in the primary color.
        progressBarDrawable.getDrawable(1).setColorFilter(CrashConfig.getPrimaryColor(), PorterDuff.Mode.SRC_IN);
        progressBar.setProgressDrawable(progressBarDrawable);
    }

    @Override
    public final void animateProgress(int currentQuestion, int numberOfQuestions) {
        if (progressBar == null) {
            return;
        }
        // Scales to 100 units per question so the integer progress animation has fine steps; for
        // example, 5 questions give a max of 500.
        progressBar.setMax(numberOfQuestions * 100);
        // Animates from wherever the bar is now to the end of the current question, treating
        // currentQuestion as zero-based: index 1 of 5 targets 200 of 500, which is 40 percent.
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), (currentQuestion + 1) * 100);

        animation.setDuration(200);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    @Override
    public final void onSurveyChanged(int currentQuestion, Survey survey) {
        // The base update runs before the position checks below.
        super.onSurveyChanged(currentQuestion, survey);
        if (closeButton == null) {
            return;
        }
        // Without back navigation, the arrow is hidden only on the first question and is shown at
        // once on every other question, the last included.
        if (!survey.usesBackNavigation()) {
            if (isFirstQuestion()) {
                animateCloseButton(View.INVISIBLE);
            } else if (isLastQuestion()) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.VISIBLE);
            }
        } else {
            // With back navigation, the arrow hides with animation on the last question, is hidden
            // without animation on the first, and is animated in on the questions between them.
            if (survey.usesBackNavigation()) {
                if (isLastQuestion()) {
                    animateCloseButton(View.INVISIBLE);
                } else if (isFirstQuestion()) {
                    closeButton.setVisibility(View.INVISIBLE);
                } else {
                    animateCloseButton(View.VISIBLE);
                }
            }
        }

    }
}
