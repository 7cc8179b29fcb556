package com.torlarel.app.fragment;

import app.core.FeedAction;
import app.data.Database;
import app.handlers.MultiHandler;
import app.helpers.DatabaseHelper;
import app.login.TaskCallback;
import com.torlarel.app.model.BaseResponse2;
import com.torlarel.app.model.HeaderBaseData;

public final class HeaderDataCallback implements e70.h_2 {
    public final Database source;

    public HeaderDataCallback(Database database) {
        this.source = database;
    }

    @Override
    public final void n(e70.e_2 call, Throwable th) {
    }

    @Override
    public final void D(e70.e_2 call, e70.r0_2 result) {
        DatabaseHelper databaseHelper = (DatabaseHelper) this.source.target;
        k60.l0_2 data = result.a;
        Object headerBaseData = result.b;
        // The isAdded check stops a late result from touching a removed fragment; each cast in the
        // chain throws ClassCastException if a holder has another type.
        if (data.I && ((RewardsContainerFragment) ((TabPagerAdapter) ((MultiHandler) databaseHelper.handler).target).fragment).isAdded()) {
            BaseResponse2 baseResponse2 = (BaseResponse2) headerBaseData;
            FeedAction.headerData = (HeaderBaseData) baseResponse2.getData();
            ((RewardsContainerFragment) ((TabPagerAdapter) ((MultiHandler) databaseHelper.handler).target).fragment).statsItem.a(((HeaderBaseData) baseResponse2.getData()).getSubHeader(), new TaskCallback(this, 14));
        }
    }
}
