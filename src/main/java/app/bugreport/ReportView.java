/*
 * Contract extending BaseContract.Presenter with title, subtitle and enabled accessors. Code here
 * casts it to FieldClickListener.
 */
package app.bugreport;

import com.instabug.library.core.ui.BaseContract;

public interface ReportView extends BaseContract.Presenter {
    String getSubtitle();

    boolean isEnabled();

    String getTitle();
}
