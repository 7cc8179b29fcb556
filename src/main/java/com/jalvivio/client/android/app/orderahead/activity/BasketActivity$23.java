package com.jalvivio.client.android.app.orderahead.activity;

import android.view.View;

import internal.NodeInfo;
import internal.NodeInfoDelegate;

/**
 * After the base class has initialized the node info, this delegate strips its CLICK action and
 * sets clickable false, so the view is no longer described as clickable.
 */
class BasketActivity$23 extends NodeInfoDelegate
{
    final BasketActivity this$0;

    BasketActivity$23(BasketActivity basketActivity) {
        this$0 = basketActivity;
    }
    
    public void initializeNodeInfo(final View view, final NodeInfo info) {
        super.initializeNodeInfo(view, info);
        info.removeAction(NodeInfo.Action.CLICK);
        info.setClickable(false);
    }
}
