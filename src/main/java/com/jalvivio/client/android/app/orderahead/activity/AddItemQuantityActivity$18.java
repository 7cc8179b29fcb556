/*
 * Group-click listener that claims every click on a group header, whatever its position or id.
 */
package com.jalvivio.client.android.app.orderahead.activity;

class AddItemQuantityActivity$18  implements android.widget.ExpandableListView.OnGroupClickListener {
final AddItemQuantityActivity  activity;

    AddItemQuantityActivity$18(AddItemQuantityActivity activity) {
        super();
        this.activity = activity;
    }

    // Consumes group clicks so groups never collapse
    @Override
    public boolean onGroupClick(final android.widget.ExpandableListView  parent,
                                final android.view.View           view, final int groupPosition, final long id)
    {
        // Returning true marks the click as handled, so ExpandableListView skips its own toggle;
        // returning false would bring back default expand and collapse.
        return true;
    }

}
