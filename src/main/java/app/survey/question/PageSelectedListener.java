/*
 * Keeps a survey host fragment in step with its pager. Each page selection stores the new position
 * on the host, tells the host which page and survey are now showing, and updates the question
 * counter, in that order. When TalkBack is on, it then moves accessibility focus to the new page's
 * question text. Scroll callbacks are ignored.
 */
package app.survey.question;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.accessibility.AccessibilityUtils;
import app.login.LoyaltyPagerAdapter;
import app.pager.PageChangeCallback;
import app.survey.model.Survey;

import java.util.List;

public final class PageSelectedListener implements PageChangeCallback {
    public final BaseSurveyFragment host;
    public final Survey survey;

    public PageSelectedListener(BaseSurveyFragment host, Survey survey) {
        this.host = host;
        this.survey = survey;
    }

    @Override
    public final void onPageScrolled(final int n, final float n2) {
    }

    @Override
    public final void onPageSelected(int n) {
        host.currentPosition = n;

        host.onPageChanged(n, survey);

        host.updateQuestionCounter(n);

        if (AccessibilityUtils.isTalkbackEnabled()) {
            LoyaltyPagerAdapter adapter = host.adapter;
            if (adapter != null) {
                // Assumes the adapter's source list holds a fragment at position n; that
                // fragment's questionText is null until its views are built.
                SurveyQuestionFragment fragment = (SurveyQuestionFragment) ((List) adapter.source).get(n);
                View questionTextView = fragment.questionText;
                if (questionTextView != null) {
                    Bundle arguments = new Bundle();
                    // Gives the question accessibility focus, then sends a selection event so the
                    // screen reader reports the newly shown question.
                    questionTextView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, arguments);
                    questionTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(final int n) {
    }
}
