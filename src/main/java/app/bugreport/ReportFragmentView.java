package app.bugreport;

import android.content.Context;

import app.ui4.BaseView;

/**
 * Fragment-side contract. Callers cast it to ReportFragment and use its context to start
 * activities.
 */
public interface ReportFragmentView extends BaseView {
    Context getContext();

    String getHeader();

    String getSummary();
}
