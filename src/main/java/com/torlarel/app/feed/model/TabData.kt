/*
 * Describes one tab: its id, title, selected state and the feed items it lists.
 */
package com.torlarel.app.feed.model

import com.torlarel.app.model.DiscountsFeedResponse

data class TabData(
    val id: String,
    val title: String,
    val selected: Boolean,
    val items: List<DiscountsFeedResponse.FeedItem>
)
