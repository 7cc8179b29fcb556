/*
 * Supplies the title, hint, label and availability of one report type row, choosing each by the
 * type code. Titles and hints pass a placeholder key plus text from the attached view to c4_2.d.
 * An empty string is used when viewRef, its target or that text is null.
 */
package reporting

import app.bugreport.FieldClickListener
import app.bugreport.ReportFragment
import app.bugreport.ReportFragmentView
import app.feedback.CoreTablesMigration
import app.reportstate.ExtendedReportState
import com.google.android.gms.internal.measurement.c4_2
import com.instabug.bug.userConsent.b_2
import sdk.PlaceHolderKey

// type: 0 = question, 1 = bug, 2 = feedback, anything else = frustrating experience
class ReportTypeItem(
    reportFragment: ReportFragment,
    listener: b_2,
    val type: Int
) : FieldClickListener(reportFragment, listener) {

    /**
     * Titles use the view's summary text as the second argument.
     */
    override fun getTitle(): String {
        return when (type) {
            1 -> c4_2.d(
                PlaceHolderKey.REPORT_BUG,
                (viewRef?.get() as ReportFragmentView?)?.getSummary() ?: ""
            )

            2 -> c4_2.d(
                PlaceHolderKey.REPORT_FEEDBACK,
                (viewRef?.get() as ReportFragmentView?)?.getSummary() ?: ""
            )

            0 -> c4_2.d(
                PlaceHolderKey.REPORT_QUESTION,
                (viewRef?.get() as ReportFragmentView?)?.getSummary() ?: ""
            )

            else -> c4_2.d(
                PlaceHolderKey.FRUSTRATING_EXPERIENCE_TITLE,
                (viewRef?.get() as ReportFragmentView?)?.getSummary() ?: ""
            )
        }
    }

    /**
     * Hints use the view's header text, while titles use its summary.
     */
    override fun getHint(): String {
        return when (type) {
            1 -> c4_2.d(
                PlaceHolderKey.COMMENT_FIELD_HINT_FOR_BUG_REPORT,
                (viewRef?.get() as ReportFragmentView?)?.getHeader() ?: ""
            )

            2 -> c4_2.d(
                PlaceHolderKey.COMMENT_FIELD_HINT_FOR_FEEDBACK,
                (viewRef?.get() as ReportFragmentView?)?.getHeader() ?: ""
            )

            0 -> c4_2.d(
                PlaceHolderKey.COMMENT_FIELD_HINT_FOR_QUESTION,
                (viewRef?.get() as ReportFragmentView?)?.getHeader() ?: ""
            )

            else -> c4_2.d(
                PlaceHolderKey.COMMENT_FIELD_HINT_FOR_FRUSTRATING_EXPERIENCE,
                (viewRef?.get() as ReportFragmentView?)?.getHeader() ?: ""
            )
        }
    }

    /**
     * Labels are fixed English strings and are not looked up through placeholder keys like titles
     * and hints.
     */
    override fun getLabel(): String {
        return when (type) {
            1 -> "bug"
            2 -> "feedback"
            0 -> "ask a question"
            else -> "Frustrating experience"
        }
    }

    /**
     * Bug, feedback and frustrating-experience rows return true when any extra report fields exist
     * or the extended report state is anything other than DISABLED.
     */
    override fun isAvailable(): Boolean {
        return when (type) {
            1 -> {
                // The getInstance result is unused; the fields and state are read through the
                // static getters that follow.
                CoreTablesMigration.getInstance()
                CoreTablesMigration.getExtraReportFields().isNotEmpty() ||
                        CoreTablesMigration.getExtendedReportState() != ExtendedReportState.DISABLED
            }

            2 -> {
                CoreTablesMigration.getInstance()
                CoreTablesMigration.getExtraReportFields().isNotEmpty() ||
                        CoreTablesMigration.getExtendedReportState() != ExtendedReportState.DISABLED
            }

            0 -> {
                // The question type always returns false, whatever the extra fields or state are.
                false
            }

            else -> {
                // Same test as the bug and feedback branches.
                CoreTablesMigration.getInstance()
                CoreTablesMigration.getExtraReportFields().isNotEmpty() ||
                        CoreTablesMigration.getExtendedReportState() != ExtendedReportState.DISABLED
            }
        }
    }
}
