/*
 * Turns the three outcomes of a post modal into MainActivity actions for one discounts-feed item.
 * Selecting a route posts the offer's clip status, selecting the post modal saves the discount,
 * and dismissing queues a back navigation.
 */
package app.activity.callbacks;

import androidx.lifecycle.LifecycleOwnerKt;

import com.torlarel.app.activity.MainActivity;
import com.torlarel.app.feed.model.PostModalResponse;
import com.torlarel.app.fragment.PostModalCallback;
import com.torlarel.app.model.DiscountsFeedResponse;
import com.torlarel.app.model.RouteInfo;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ModalCallbacks implements PostModalCallback {
    public final MainActivity activity;
    public final DiscountsFeedResponse.FeedItem feedItem;
    /**
     * Passed inverted to postOfferClipStatus and unchanged to SaveDiscountLambda.
     */
    public final boolean withRedirect;

    public ModalCallbacks(MainActivity mainActivity, DiscountsFeedResponse.FeedItem feedItem2, boolean z) {
        this.activity = mainActivity;
        this.feedItem = feedItem2;
        this.withRedirect = z;
    }

    @Override
    public final void onRouteSelected(RouteInfo routeInfo) {
        // The routeInfo argument is not read. When withRedirect is true the call gets false as its
        // second argument, and its last argument is always false.
        MainActivity.postOfferClipStatus(this.activity, !this.withRedirect, this.feedItem, false);
    }

    @Override
    public final void onPostModalSelected(PostModalResponse postModalResponse) {
        MainActivity mainActivity = this.activity;
        // The save runs in a coroutine launched in the activity's lifecycle scope, not inline in
        // the callback.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveDiscountLambda(mainActivity, this.feedItem, this.withRedirect));
    }

    @Override
    public final void onDismiss() {
        // The back step is queued on the activity's transaction manager instead of running inside
        // the callback, with 2 as the MainBackNavigation kind.
        this.activity.getTransactionManager().enqueue(new MainBackNavigation(this.activity, 2));
    }
}
