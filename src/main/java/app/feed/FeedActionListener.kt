/*
 * Passes the feed's events through three layers of default methods, each with a body here, so an
 * implementer overrides only what it handles. Row words fall to onAction or a screen word, screen
 * words fall to the navigation words, and the navigation words do nothing by default. For example,
 * onTap(route) runs onAction, then onRouteSelected, then navigateToRoute, so a handler that
 * overrides only navigateToRoute sees taps from every row. A navigation word that is not
 * overridden drops its event silently.
 */
package app.feed

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.torlarel.app.feed.model.StoreDetails
import com.torlarel.app.model.DiscountsFeedResponse
import com.torlarel.app.model.Feature
import com.torlarel.app.model.RouteInfo
import com.torlarel.app.model.StoreData

/**
 * Events of the discounts feed. The holders and the fragment speak their own words for them; each
 * of those has a body that hands the event on to the navigation words that MainNavigationHandler
 * implements, so that one handler serves them all.
 */
interface FeedActionListener {
    // What the navigation handler does.
    fun onDismissed() {}
    /**
     * Like every navigation word, this default ignores the event; onStoreSelected forwards here
     * with a non-null store.
     */
    fun openStore(data: StoreData?) {}
    fun showStoreDirectory(tag: String?) {}
    fun openDiscount(item: DiscountsFeedResponse.FeedItem?, shouldShowConfirmDialog: Boolean) {}
    fun showOfferDetails(item: DiscountsFeedResponse.FeedItem?) {}
    fun showDiscountComments(item: DiscountsFeedResponse.FeedItem) {}
    fun showPreview(preview: DiscountsFeedResponse.Preview?) {}
    fun showInfoDialog() {}
    fun onQueryChanged(query: String?) {}
    fun navigateToFeature(feature: Feature?) {}
    fun openCarousel(info: DiscountsFeedResponse.CarouselInfo?) {}
    fun showLocationChooser() {}
    fun showVideoPreview(view: PlayerView, player: ExoPlayer?, automute: Boolean) {}
    fun openMenu() {}
    fun openStoreDetails(details: StoreDetails?) {}
    fun onItemAction(item: DiscountsFeedResponse.FeedItem?, itemActionName: String?) {}
    fun openItemRoute(item: DiscountsFeedResponse.FeedItem?) {}
    fun navigateToRoute(routeData: RouteInfo?) {}

    // What the feed screen reports.
    fun onStoreSelected(store: StoreData) = openStore(store)
    fun onItemSelected(item: DiscountsFeedResponse.FeedItem) = showDiscountComments(item)
    fun onFeatureClicked(element: Feature) = navigateToFeature(element)
    fun onStoreDetailsClicked(store: StoreDetails) = openStoreDetails(store)
    fun onItemActionClicked(item: DiscountsFeedResponse.FeedItem, action: String?) = onItemAction(item, action)
    fun onRouteSelected(route: RouteInfo) = navigateToRoute(route)
    fun onPreviewClicked(preview: DiscountsFeedResponse.Preview) = showPreview(preview)
    /**
     * onBack and onCloseClicked both end at onDismissed.
     */
    fun onBack() = onDismissed()
    /**
     * A null player view drops the event, since showVideoPreview needs a non-null view. The state
     * arrives there as automute, so onVideoClick's muted flag ends up as automute.
     */
    fun onPlayerStateChanged(player: PlayerView?, exoPlayer: ExoPlayer?, state: Boolean) {
        if (player != null) showVideoPreview(player, exoPlayer, state)
    }
    /**
     * Both this and onTimerFinished end at reloadFeature, whose default does nothing.
     */
    fun onTryAgain() = reloadFeature()
    fun onCloseClicked() = onDismissed()
    fun onItemViewed(item: DiscountsFeedResponse.FeedItem) = showOfferDetails(item)
    /**
     * The checked flag is passed on as shouldShowConfirmDialog.
     */
    fun onItemToggled(item: DiscountsFeedResponse.FeedItem, checked: Boolean) = openDiscount(item, checked)
    fun onFeedItemClicked(item: DiscountsFeedResponse.FeedItem) = openItemRoute(item)
    fun onCarouselClicked(action: DiscountsFeedResponse.CarouselInfo) = openCarousel(action)
    fun onSearchQueryChanged(query: String?) = onQueryChanged(query)
    fun reloadFeature() {}

    // What the feed's rows report.
    fun onAction(route: RouteInfo?) {
        // A null route stops here, so no row word that calls onAction reaches onRouteSelected or
        // navigateToRoute with null.
        if (route != null) onRouteSelected(route)
    }
    fun onTap(route: RouteInfo?) = onAction(route)
    fun handleAction(route: RouteInfo?) = onAction(route)
    fun onComponentSelected(route: RouteInfo?) = onAction(route)
    fun openContent(content: RouteInfo?) = onAction(content)
    fun openRoute(routeData: RouteInfo?) = onAction(routeData)
    fun onStoreClick(store: StoreDetails) = onStoreDetailsClicked(store)
    fun onFeedItemClick(item: DiscountsFeedResponse.FeedItem) = onFeedItemClicked(item)
    fun onToggle(item: DiscountsFeedResponse.FeedItem, checked: Boolean) = onItemToggled(item, checked)
    fun onVideoClick(view: PlayerView, player: ExoPlayer?, muted: Boolean) = onPlayerStateChanged(view, player, muted)
    /**
     * The item is dropped, and only the text goes on, as the query.
     */
    fun onSearch(item: DiscountsFeedResponse.FeedItem, text: String) = onSearchQueryChanged(text)
    fun onTimerFinished() = reloadFeature()
    /**
     * No other word calls this one, so it reaches a handler only when called directly.
     */
    fun submitRoute(route: String?) {}
}
