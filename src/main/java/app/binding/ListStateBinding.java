/*
 * Groups the views of four list-state layouts behind one set of fields, so code handling a list
 * screen can keep a single binding type whichever layout was inflated. Each of the four
 * constructors stamps stateIndex with its layout number and stores its views into the same fields,
 * whose declared types are wide enough for every layout. getRoot reads stateIndex to cast the root
 * back, and callers must check stateIndex before narrowing any View or Object field.
 */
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
 * the other three have a FrameLayout root. titleText and subtitleText are TextViews in all four.
 */
public final class ListStateBinding implements ViewBinding {

    // Selects which of the merged layouts this instance holds.
    public final int stateIndex;
    /**
     * ViewGroup so it can hold both the FrameLayout roots and the SwipeRefreshLayout root.
     */
    public final ViewGroup rootLayout;
    public final View iconView;
    public final View messageView;
    /**
     * loaderView is a nested TextInputBinding in layout 0 and a view in the others.
     */
    public final Object loaderView;
    /**
     * A TextView in layouts 2 and 3, a SwipeRefreshLayout in layout 1 and a ProgressBar in layout
     * 0.
     */
    public final View retryView;
    public final TextView titleText;
    /**
     * A RecyclerView in layouts 0 and 1 but a TextView in layouts 2 and 3.
     */
    public final View listView;
    public final View progressView;
    public final TextView subtitleText;

    /**
     * Layout 2: progressView is accepted as a plain View.
     */
    public ListStateBinding(
            FrameLayout rootLayout,
            TextView titleText,
            TextView subtitleText,
            TextView iconView,
            ImageView messageView,
            View progressView,
            TextView loaderView,
            TextView retryView,
            TextView listView
    ) {
        // Layouts 2 and 0 both take a FrameLayout and then a TextView-compatible argument (Button
        // extends TextView), so the overloads are told apart by the third parameter: TextView
        // here, LinearLayout for layout 0.
        stateIndex = 2;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconView = iconView;
        this.messageView = messageView;
        this.progressView = progressView;
        this.loaderView = loaderView;
        this.retryView = retryView;
        this.listView = listView;
    }

    @Override
    public View getRoot() {
        // The casts cannot fail for instances made by these constructors, because each
        // constructor's root parameter type matches its case here.
        return switch (stateIndex) {
            case 0 -> (FrameLayout) rootLayout;
            case 1 -> (SwipeRefreshLayout) rootLayout;
            case 2 -> (FrameLayout) rootLayout;
            default -> (FrameLayout) rootLayout;
        };
    }

    /**
     * Layout 3: progressView is a CircularProgressBar.
     */
    public ListStateBinding(
            FrameLayout rootLayout,
            LinearLayout messageView,
            AppCompatImageView iconView,
            TextView titleText,
            CircularProgressBar progressView,
            TextView subtitleText,
            AppCompatImageView loaderView,
            TextView retryView,
            TextView listView
    ) {
        // Index 3 reaches getRoot's default branch, which casts to FrameLayout just as case 2
        // does.
        stateIndex = 3;
        this.rootLayout = rootLayout;
        this.messageView = messageView;
        this.iconView = iconView;
        this.titleText = titleText;
        this.progressView = progressView;
        this.subtitleText = subtitleText;
        this.loaderView = loaderView;
        this.retryView = retryView;
        this.listView = listView;
    }

    /**
     * Layout 1: listView and loaderView are both RecyclerViews, and retryView is a
     * SwipeRefreshLayout.
     */
    public ListStateBinding(
            SwipeRefreshLayout rootLayout,
            TextView titleText,
            ImageView messageView,
            ImageView progressView,
            Button iconView,
            TextView subtitleText,
            RecyclerView listView,
            RecyclerView loaderView,
            SwipeRefreshLayout retryView
    ) {
        // This layout stores a second SwipeRefreshLayout in retryView besides the root, so the two
        // fields must not be confused.
        stateIndex = 1;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.messageView = messageView;
        this.progressView = progressView;
        this.iconView = iconView;
        this.subtitleText = subtitleText;
        this.listView = listView;
        this.loaderView = loaderView;
        this.retryView = retryView;
    }

    /**
     * Layout 0: loaderView is a nested binding, not a view.
     */
    public ListStateBinding(
            FrameLayout rootLayout,
            Button iconView,
            LinearLayout messageView,
            TextInputBinding loaderView,
            ProgressBar retryView,
            TextView titleText,
            RecyclerView listView,
            LinearLayout progressView,
            TextView subtitleText
    ) {
        // loaderView keeps a TextInputBinding here, so code that casts it to View must first check
        // that stateIndex is not 0.
        stateIndex = 0;
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.messageView = messageView;
        this.loaderView = loaderView;
        this.retryView = retryView;
        this.titleText = titleText;
        this.listView = listView;
        this.progressView = progressView;
        this.subtitleText = subtitleText;
    }
}
