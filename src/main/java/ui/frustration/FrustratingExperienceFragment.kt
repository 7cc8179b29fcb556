/*
 * Supplies a report screen's localized hint, header and accessibility descriptions, hides the
 * optional view after the base setup, and builds its controller through ConsentServices.
 */
package ui.frustration

import android.os.Bundle
import android.view.View
import app.bugreport.FieldClickListener
import app.bugreport.ReportFragment
import app.support2.ConsentServices
import com.instabug.bug.R

class FrustratingExperienceFragment : ReportFragment() {

    override val hintText: String
        get() = getLocalizedString(R.string.IBGFrustratingExperienceHint)

    override val headerText: String
        get() = getLocalizedString(R.string.frustrating_experience_header)

    override val sendContentDescriptionId: Int
        get() = R.string.ibg_frustrating_experience_send_content_description

    override val closeContentDescriptionId: Int
        get() = R.string.ibg_core_ic_close_frustrating_experience_content_description

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        // Runs after super.initViews, so this hiding applies on top of whatever the base setup did
        // to optionalView.
        optionalView.visibility = View.GONE
    }

    override fun createController(): FieldClickListener = ConsentServices.createConsentWrapper(this)
}
