/*
 * Group-click listener for the activity's expandable list. It consumes every group click, so
 * tapping a group header never expands or collapses it.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.view.View;
import android.widget.ExpandableListView;

class ODComboAddItemActivity$2 implements ExpandableListView.OnGroupClickListener {
   final ODComboAddItemActivity this$0;

   ODComboAddItemActivity$2(ODComboAddItemActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
      // Returning true marks the click as handled, which suppresses the list's default
      // expand/collapse toggle.
      return true;
   }
}
