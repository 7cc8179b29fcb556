/*
 * Adds nothing to BaseContract.View; the presenter reaches its fragment through it.
 */
package app.tasks5;

import com.instabug.library.core.ui.BaseContract;

public interface FeatureRequestView extends BaseContract.View {
}
