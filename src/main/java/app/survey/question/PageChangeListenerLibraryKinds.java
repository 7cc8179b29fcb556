// Library-internal kinds of the merged class PageChangeListener, moved out of PageChangeListener.java verbatim, in their
// original order: these bodies name only library or feedback-SDK internals that the served
// libraries run themselves, or are built by no caller in the build (the feedback SDK's copies that
// build some of them stay out). Kept out of the build (excluded-sources.txt); each block says which
// lines of the first commit it held.
package app.survey.question;

import app.logging.LogHelper;
import app.pager.PageChangeCallback;
import app.survey.model.Survey;
import app.survey.rating.RatingThanksFragment;
import com.instabug.survey.R;
import com.torlarel.app.fragment.RedeemListFragment;

// PageChangeListener.java, first-commit lines 64-98:
    /**
     * When the thanks page is reached, fills its title and message. The survey's thank-you text is
     * used, falling back to the default title string and the question's own title.
     */
    private void onSurveyPageSelected(final int index) {
        final Fragment fragment = (Fragment) ((BaseSurveyFragment) this.list).questionFragments.get(index);
        if (fragment instanceof RatingThanksFragment) {
            final RatingThanksFragment b3 = (RatingThanksFragment) fragment;
            final Survey currentSurvey = b3.currentSurvey;
            // Nothing is set unless the survey, question text view and question are all present.
            if (currentSurvey != null && b3.questionText != null && b3.currentQuestion != null) {
                if (currentSurvey.getThankYouTitle() != null) {
                    final TextView d = b3.thanksTitle;
                    if (d != null) {
                        d.setText((CharSequence) currentSurvey.getThankYouTitle());
                    }
                }
                else {
                    final TextView d2 = b3.thanksTitle;
                    if (d2 != null) {
                        d2.setText(R.string.instabug_custom_survey_thanks_title);
                    }
                }
                if (currentSurvey.getThankYouMessage() != null) {
                    b3.questionText.setText((CharSequence) currentSurvey.getThankYouMessage());
                }
                else {
                    final String b4 = b3.currentQuestion.title;
                    if (b4 != null) {
                        b3.questionText.setText((CharSequence) b4);
                    }
                }
            }
        }
    }

// PageChangeListener.java, first-commit lines 118-123:
    private void onRedeemPageSelected(final int index) {
        String.valueOf(index);
        Object[] args = new Object[0];
        LogHelper.log(args);
        ((RedeemListFragment) this.list).slider.setIndex(index);
    }

// PageChangeListener.java, first-commit lines 199-201 (onPageSelected's case 0):
            case 0:
                this.onSurveyPageSelected(n);
                break;

// PageChangeListener.java, first-commit lines 205-207 (onPageSelected's case 2):
            case 2:
                this.onRedeemPageSelected(n);
                break;
