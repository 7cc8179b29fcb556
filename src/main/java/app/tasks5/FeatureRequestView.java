package app.tasks5;

import app.ui4.BaseView;

/**
 * Type for the new-feature screen; it adds nothing to BaseView.
 */
public interface FeatureRequestView extends BaseView {
}
