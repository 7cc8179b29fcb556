/*
 * Survey view type that adds nothing to the Instabug base contract's View.
 */
package app.survey3;

import com.instabug.library.core.ui.BaseContract;

public interface SurveyContract extends BaseContract.View {
}
