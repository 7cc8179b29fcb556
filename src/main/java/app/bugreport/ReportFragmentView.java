/*
 * Contract extending BaseContract.View with getters for a Context and for header and summary
 * strings.
 */
package app.bugreport;

import android.content.Context;

import com.instabug.library.core.ui.BaseContract;

public interface ReportFragmentView extends BaseContract.View {
    Context getContext();

    String getHeader();

    String getSummary();
}
