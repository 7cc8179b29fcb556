package app.bugreport;

import app.ui4.ViewRef;

/**
 * Report presenter contract. Callers cast implementations to FieldClickListener.
 */
public interface ReportView extends ViewRef {
    String getSubtitle();

    boolean isEnabled();

    String getTitle();
}
