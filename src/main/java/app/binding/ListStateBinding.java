package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import androidx.viewbinding.ViewBinding;

/**
 * Covers four layouts selected by stateIndex 0 to 3. Only layout 1 has a SwipeRefreshLayout root;
 * the other three have a FrameLayout root. titleText and messageText are TextViews in all four.
 */
public final class ListStateBinding implements ViewBinding {

    // Selects which of the merged layouts this instance holds.
    public final int stateIndex;
    public final ViewGroup rootLayout;
    public final View actionView;
    public final View mediaView;
    /**
     * contentElement is a nested TextInputBinding in layout 0 and a view in the others.
     */
    public final Object contentElement;
    public final View progressView;
    public final TextView titleText;
    public final View bodyView;
    public final View indicatorView;
    public final TextView messageText;

    /**
     * Layout 2: indicatorView is accepted as a plain View.
     */
    public ListStateBinding(
            FrameLayout rootLayout,
            TextView titleText,
            TextView messageText,
            TextView actionView,
            ImageView mediaView,
            View indicatorView,
            TextView contentElement,
            TextView progressView,
            TextView bodyView
    ) {
        stateIndex = 2;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.messageText = messageText;
        this.actionView = actionView;
        this.mediaView = mediaView;
        this.indicatorView = indicatorView;
        this.contentElement = contentElement;
        this.progressView = progressView;
        this.bodyView = bodyView;
    }

    @Override
    public View getRoot() {
        // Cases 0, 2, 3 and default cast to the same type, so only index 1 differs.
        return switch (stateIndex) {
            case 0 -> (FrameLayout) rootLayout;
            case 1 -> (SwipeRefreshLayout) rootLayout;
            case 2 -> (FrameLayout) rootLayout;
            default -> (FrameLayout) rootLayout;
        };
    }

    /**
     * Layout 3: indicatorView is a CircularProgressBar.
     */
    public ListStateBinding(
            FrameLayout rootLayout,
            LinearLayout mediaView,
            AppCompatImageView actionView,
            TextView titleText,
            CircularProgressBar indicatorView,
            TextView messageText,
            AppCompatImageView contentElement,
            TextView progressView,
            TextView bodyView
    ) {
        stateIndex = 3;
        this.rootLayout = rootLayout;
        this.mediaView = mediaView;
        this.actionView = actionView;
        this.titleText = titleText;
        this.indicatorView = indicatorView;
        this.messageText = messageText;
        this.contentElement = contentElement;
        this.progressView = progressView;
        this.bodyView = bodyView;
    }

    /**
     * Layout 1: bodyView and contentElement are both RecyclerViews, and progressView is a
     * SwipeRefreshLayout.
     */
    public ListStateBinding(
            SwipeRefreshLayout rootLayout,
            TextView titleText,
            ImageView mediaView,
            ImageView indicatorView,
            Button actionView,
            TextView messageText,
            RecyclerView bodyView,
            RecyclerView contentElement,
            SwipeRefreshLayout progressView
    ) {
        stateIndex = 1;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.mediaView = mediaView;
        this.indicatorView = indicatorView;
        this.actionView = actionView;
        this.messageText = messageText;
        this.bodyView = bodyView;
        this.contentElement = contentElement;
        this.progressView = progressView;
    }

    /**
     * Layout 0: contentElement is a nested binding, not a view.
     */
    public ListStateBinding(
            FrameLayout rootLayout,
            Button actionView,
            LinearLayout mediaView,
            TextInputBinding contentElement,
            ProgressBar progressView,
            TextView titleText,
            RecyclerView bodyView,
            LinearLayout indicatorView,
            TextView messageText
    ) {
        stateIndex = 0;
        this.rootLayout = rootLayout;
        this.actionView = actionView;
        this.mediaView = mediaView;
        this.contentElement = contentElement;
        this.progressView = progressView;
        this.titleText = titleText;
        this.bodyView = bodyView;
        this.indicatorView = indicatorView;
        this.messageText = messageText;
    }
}
