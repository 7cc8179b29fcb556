/*
 * Bug-report variant of ReportFragment that supplies its text and presenter. The close and send
 * content descriptions come back as resource ids, while the prompt option and hint are already
 * resolved through getLocalizedString. The presenter is built by
 * ConsentServices.createConsentWrapper around this fragment.
 */
package report.ui;

import app.bugreport.FieldClickListener;
import app.bugreport.ReportFragment;

import app.support2.ConsentServices;

import com.instabug.bug.R;

public class BugReportPrompt extends ReportFragment {
    @Override // app.bugreport.ReportFragment
    public final int getCloseContentDescription() {
        return R.string.ibg_core_ic_close_bug_report_content_description;
    }

    @Override // app.bugreport.ReportFragment
    public final int getSendContentDescription() {
        return R.string.ibg_report_send_content_description;
    }

    @Override // app.bugreport.ReportFragment
    public final String getPromptOption() {
        return getLocalizedString(R.string.IBGPromptOptionsReportBug);
    }

    @Override // app.bugreport.ReportFragment
    public final String getReportBugHint() {
        return getLocalizedString(R.string.IBGReportBugHint);
    }

    @Override // app.bugreport.ReportFragment
    public final FieldClickListener createPresenter() {
        return ConsentServices.createConsentWrapper(this);
    }
}
